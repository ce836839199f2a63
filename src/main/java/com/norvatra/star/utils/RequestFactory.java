/*
 * Hands every caller the same HttpRequestManager, created when the class loads.
 */
package com.norvatra.star.utils;

import com.norvatra.star.intf.IRequestManager;

public class RequestFactory {
    private static final IRequestManager REQUEST_MANAGER = new HttpRequestManager();

    public static IRequestManager getRequestManager() {
        return REQUEST_MANAGER;
    }
}
