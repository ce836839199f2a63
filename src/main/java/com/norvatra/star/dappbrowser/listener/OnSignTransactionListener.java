/*
 * Declares the callback that receives a Web3Transaction together with the url that requested it.
 */
package com.norvatra.star.dappbrowser.listener;

import com.norvatra.star.dappbrowser.lib.Web3Transaction;

public interface OnSignTransactionListener {
    void onSignTransaction(Web3Transaction transaction, String url);
}
