/*
 * Sends each form post on a new thread and hands the outcome to the callback on the main looper.
 * The worker builds a URL-encoded body, sends it with the headers and counts only 2xx replies as
 * success. The response text, or the exception text on failure, crosses to the main thread through
 * two final copies that the posted runnable reads.
 */
package com.norvatra.star.utils;

import android.os.Handler;
import android.os.Looper;

import com.norvatra.star.intf.IRequestCallback;
import com.norvatra.star.intf.IRequestManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Posts forms with HttpURLConnection on a thread of its own and calls back on the UI thread. The
 * system property api.host, when set, stands in place of the wallet server's address.
 */
class HttpRequestManager implements IRequestManager {
    /**
     * The base that the api.host property replaces in request URLs; a URL that doesn't contain it
     * is sent unchanged.
     */
    private static final String API_HOST = "https://api.service.example";

    @Override
    public void httpPost(final String url, final Map<String, String> headers, final Map<String, String> params, final IRequestCallback callback) {
        // Built on the calling thread but bound to the main looper, so the callback runs on the UI
        // thread whichever thread called httpPost.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String body = null;
                String error = null;
                try {
                    // replace swaps every occurrence, and with api.host unset the default equals
                    // API_HOST, so the URL stays as given. Only IOException is caught; any other
                    // exception ends the thread and no callback runs.
                    body = post(url.replace(API_HOST, System.getProperty("api.host", API_HOST)), headers, params);
                } catch (IOException e) {
                    error = e.toString();
                }
                // Copied into finals because the inner runnable can capture only effectively final
                // values, and body and error are assigned inside the try.
                final String response = body;
                final String message = error;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null body means post threw; an empty 2xx body still counts as success,
                        // because "" isn't null.
                        if (response != null) {
                            callback.onSuccess(response);
                        } else {
                            callback.onFailure(message);
                        }
                    }
                });
            }
        }).start();
    }

    private static String post(String url, Map<String, String> headers, Map<String, String> params) throws IOException {
        StringBuilder form = new StringBuilder();
        // Pairs are joined with & in the map's iteration order, which a HashMap doesn't fix, so
        // coin_symbol=ETH and to=0x1 may come out in either order. A null key or value makes
        // URLEncoder throw.
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(param.getValue(), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            // setDoOutput allows a request body; getOutputStream below then opens the connection.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // Set after the content type, so a header named Content-Type replaces it.
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes("UTF-8"));
            }
            // Integer division keeps the hundreds digit, so codes 200 to 299 pass while 404 gives
            // 4 and throws IOException("HTTP 404").
            if (connection.getResponseCode() / 100 != 2) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // Reads until read returns -1 at end of stream, copying only the n bytes each read
                // filled.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
                return bytes.toString("UTF-8");
            }
        } finally {
            // Runs on every path, including the error thrown for a non-2xx status.
            connection.disconnect();
        }
    }
}
