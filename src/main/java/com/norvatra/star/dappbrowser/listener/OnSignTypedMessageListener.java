/*
 * Declares the callback that receives a Message holding a TypedData array.
 */
package com.norvatra.star.dappbrowser.listener;

public interface OnSignTypedMessageListener {
    void onSignTypedMessage(Message<TypedData[]> message);
}
