package com.norvatra.star.dappbrowser.listener;

/**
 * One field of a page's typed data (eth_signTypedData).
 */
public class TypedData {
    public String type;
    public String name;
    public String value;
}
