/*
 * Wraps an address string; toString returns it unchanged, null included.
 */
package com.norvatra.star.dappbrowser.lib;

public class Address {
    private final String value;

    public Address(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
