/*
 * Declares the callback that receives a Message<String> for a plain message signing request.
 */
package com.norvatra.star.dappbrowser.listener;

public interface OnSignMessageListener {
    void onSignMessage(Message<String> message);
}
