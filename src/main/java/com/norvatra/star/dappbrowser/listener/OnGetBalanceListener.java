/*
 * Declares the callback that receives a balance value as a string.
 */
package com.norvatra.star.dappbrowser.listener;

public interface OnGetBalanceListener {
    void onGetBalance(String balance);
}
