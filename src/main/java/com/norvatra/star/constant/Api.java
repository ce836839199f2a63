/*
 * Builds the header and form maps that callers pass to the request manager for the wallet server's
 * calls. Each call returns a new HashMap, so a caller may add entries to it.
 */
package com.norvatra.star.constant;

import java.util.HashMap;
import java.util.Map;

/**
 * Headers and form parameters of the wallet server's calls.
 */
public class Api {
    public static Map<String, String> getUserInformation(String token) {
        Map<String, String> headers = new HashMap<>();
        headers.put("token", token);
        return headers;
    }

    public static Map<String, String> getParameter(String coinSymbol) {
        Map<String, String> params = new HashMap<>();
        params.put("coin_symbol", coinSymbol);
        return params;
    }

    /**
     * Starts from getParameter's coin_symbol map and adds five keys, so the form carries six
     * fields; a null argument is stored as a null value.
     */
    public static Map<String, String> getETHTransaction(String coinSymbol, String to, String value, String fee, String gas, String raw) {
        Map<String, String> params = getParameter(coinSymbol);
        params.put("to", to);
        params.put("value", value);
        params.put("fee", fee);
        params.put("gas", gas);
        params.put("raw", raw);
        return params;
    }
}
