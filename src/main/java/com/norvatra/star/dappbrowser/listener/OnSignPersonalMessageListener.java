/*
 * Declares the callback that receives a Message<String> for a personal message signing request.
 */
package com.norvatra.star.dappbrowser.listener;

public interface OnSignPersonalMessageListener {
    void onSignPersonalMessage(Message<String> message);
}
