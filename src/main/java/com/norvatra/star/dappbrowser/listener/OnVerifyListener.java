/*
 * Declares the callback that receives a verify address and a hash as strings.
 */
package com.norvatra.star.dappbrowser.listener;

public interface OnVerifyListener {
    void onVerify(String verifyAddr, String hash);
}
