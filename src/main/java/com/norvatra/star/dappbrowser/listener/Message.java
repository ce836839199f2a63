package com.norvatra.star.dappbrowser.listener;

/**
 * A page's request to sign value, made from the page at url; leafPosition is the request's id.
 */
public class Message<T> {
    public final T value;
    public final String url;
    public final long leafPosition;

    public Message(T value, String url, long leafPosition) {
        this.value = value;
        this.url = url;
        this.leafPosition = leafPosition;
    }
}
