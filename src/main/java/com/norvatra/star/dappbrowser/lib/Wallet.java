/*
 * Holds an account address, fixed at construction, and a balance that can be set later.
 */
package com.norvatra.star.dappbrowser.lib;

import java.math.BigDecimal;

public class Wallet {
    public final String address;
    private BigDecimal balance;

    public Wallet(String address) {
        this.address = address;
    }

    public void setWalletBalance(BigDecimal balance) {
        this.balance = balance;
    }
}
