// Stand-in for the IM SDK class CreateHttpOrHtppsUtil (com.alibaba.wxlib.util.https.CreateHttpOrHtppsUtil): opens an HTTP or HTTPS connection to a URL (java.net).
package com.alibaba.wxlib.util.https;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class CreateHttpOrHtppsUtil {
    private CreateHttpOrHtppsUtil() {
    }

    public static HttpURLConnection create(URL url) throws IOException {
        return (HttpURLConnection) url.openConnection();
    }

    public static HttpURLConnection create(String url) throws IOException {
        return create(new URL(url));
    }
}
