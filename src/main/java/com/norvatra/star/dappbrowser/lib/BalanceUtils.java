/*
 * Converts a wei amount to ether through web3j's unit conversion.
 */
package com.norvatra.star.dappbrowser.lib;

import org.web3j.utils.Convert;

import java.math.BigDecimal;

public class BalanceUtils {
    public static BigDecimal weiToEth(BigDecimal wei) {
        return Convert.fromWei(wei, Convert.Unit.ETHER);
    }
}
