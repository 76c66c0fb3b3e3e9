package com.alibaba.wireless.util;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Fetches a page's text over HTTP(S); call off the main thread. */
public final class UrlFetcher {

    private static final int TIMEOUT_MS = 15000;

    private UrlFetcher() {
    }

    /** The page body as UTF-8 text, or null on any failure or a non-2xx answer. */
    public static String fetchPage(String url) {
        if (url == null) {
            return null;
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setInstanceFollowRedirects(true);
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                return null;
            }
            InputStream in = conn.getInputStream();
            return IOUtils.readFromInputStream(in);
        } catch (IOException | RuntimeException e) {
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
