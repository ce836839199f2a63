package com.norvatra.star.intf;

import java.util.Map;

public interface IRequestManager {
    /**
     * Posts params as a form with the given headers; the callback comes on the UI thread.
     */
    void httpPost(String url, Map<String, String> headers, Map<String, String> params, IRequestCallback callback);
}
