package com.quincysx.crypto.utils;

import org.web3j.utils.Numeric;

public class HexUtils {
    /**
     * The bytes that hex without 0x spells; "" gives none.
     */
    public static byte[] fromHexForJszc(String hex) {
        return Numeric.hexStringToByteArray(hex);
    }

    /**
     * Hex without 0x.
     */
    public static String toHex(byte[] bytes) {
        return Numeric.toHexStringNoPrefix(bytes);
    }
}
