/*
 * Follows HTTP redirects step by step from a starting URL, issuing one GET per step with automatic
 * following turned off. It returns the last URL reached, or the body of a 200 page decoded as
 * gb2312. An exception is printed and ends the walk, leaving the last address assigned.
 */
package com.alibaba.wireless.util;

import com.alibaba.wireless.core.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class RedirectUrlUtil {

    public static String getFinalRedirectedUrl(String url) {
        HttpURLConnection connection = null;
        // Counts requests; the loop stops once the count passes 20, so at most 21 requests are
        // made.
        int redirectCount = 0;
        try {
            do {
                redirectCount++;
                // Each step opens a new connection, so the previous one is released first; the
                // last one is released in finally.
                if (connection != null) {
                    connection.disconnect();
                }
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestMethod("GET");
                connection.setInstanceFollowRedirects(false);
                connection.connect();
                int resCode = connection.getResponseCode();
                if (resCode >= 300 && resCode < 400) {
                    String location = connection.getHeaderField("Location");
                    // A redirect status with no Location header stops the walk at the address that
                    // answered.
                    if (location == null) {
                        break;
                    }
                    Log.w("Redirect", "redirected url: " + location);
                    // Resolving against the current connection's URL turns a relative Location
                    // such as /a into an absolute address.
                    url = new URL(connection.getURL(), location).toString();
                } else if (connection.getResponseCode() == 200) {
                    // get the content from 200 page
                    InputStream is = connection.getInputStream();
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    byte[] b = new byte[1024];
                    int len = 0;
                    while ((len = is.read(b)) != -1) {
                        bos.write(b, 0, len);
                    }
                    url = new String(bos.toByteArray(), "gb2312");
                    break;
                }
            } while (connection.getResponseCode() != 200 && redirectCount <= 20);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != connection) {
                connection.disconnect();
            }
        }
        return url;
    }
}
