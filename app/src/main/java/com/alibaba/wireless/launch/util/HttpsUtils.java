/*
 * Opens one HTTPS GET to the given URI, reads only the response code and then disconnects. Any
 * exception is printed and swallowed, so the caller learns nothing about the outcome.
 */
package com.alibaba.wireless.launch.util;

import com.alibaba.wireless.belrevia.Dog;

import java.net.URL;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public class HttpsUtils {
    static {
        Dog.watch(477, "com.alibaba.wireless:divine_launch");
    }

    public static void connectUrl(String uri){

        HttpsURLConnection conn = null;
        try{
            SSLContext sc = SSLContext.getInstance("TLS");
            if(sc == null){
                return;
            }
            sc.init(null, null, new java.security.SecureRandom());
            // This replaces the process-wide default socket factory, so it applies to later
            // HttpsURLConnection instances as well, not just this one.
            javax.net.ssl.HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
            conn = (HttpsURLConnection) new URL(uri).openConnection();
            if(conn == null){
                return;
            }
            conn.setRequestMethod("GET");
            conn.setReadTimeout(10 * 1000);
            conn.setConnectTimeout(30 * 1000);
            // Redirects are not followed, so a 3xx status ends the exchange here.
            conn.setInstanceFollowRedirects(false);
            // Calling getResponseCode is what sends the request; the code itself is discarded.
            conn.getResponseCode();

        }catch(Exception e){
            e.printStackTrace();;
        }finally {
            // Runs on success, early failure and exception alike, so an opened connection is
            // always released.
            if(conn != null){
                conn.disconnect();
            }
        }

    }
}
