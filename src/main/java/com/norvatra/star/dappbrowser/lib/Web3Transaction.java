/*
 * Holds one transaction request from a page and can't be changed once built; leafPosition carries
 * the request id used to answer the page.
 */
package com.norvatra.star.dappbrowser.lib;

import java.math.BigInteger;

/**
 * A page's eth_sendTransaction request; values the page leaves out are zero.
 */
public class Web3Transaction {
    /**
     * Null when the page gave no recipient.
     */
    public final Address recipient;
    /**
     * Web3View's bridge always passes null here.
     */
    public final Address contract;
    public final BigInteger value;
    public final BigInteger gasPrice;
    public final BigInteger gasLimit;
    public final long nonce;
    /**
     * Hex call data; it is 0x when the page sent none.
     */
    public final String payload;
    public final long leafPosition;

    public Web3Transaction(Address recipient, Address contract, BigInteger value, BigInteger gasPrice,
                           BigInteger gasLimit, long nonce, String payload, long leafPosition) {
        this.recipient = recipient;
        this.contract = contract;
        this.value = value;
        this.gasPrice = gasPrice;
        this.gasLimit = gasLimit;
        this.nonce = nonce;
        this.payload = payload;
        this.leafPosition = leafPosition;
    }
}
