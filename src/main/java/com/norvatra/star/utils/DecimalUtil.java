/*
 * Multiplies two decimal strings exactly; for example, "1.5" and "2" give "3.0".
 */
package com.norvatra.star.utils;

import java.math.BigDecimal;

public class DecimalUtil {
    public static String multiply(String a, String b) {
        return new BigDecimal(a).multiply(new BigDecimal(b)).toPlainString();
    }
}
