package com.norvatra.star.dappbrowser.lib;

public class Utils {
    /**
     * The address as typed when it has a scheme, else with https:// before it.
     */
    public static String formatUrl(String url) {
        return url.contains("://") ? url : "https://" + url;
    }
}
