/*
 * Fetches the text body of a URL over a plain URL connection and returns it as one string. Lines
 * are read one at a time and joined, and any I/O failure is logged and ends the read early instead
 * of being thrown.
 */
package com.alibaba.triver.triver_render.utils;

import android.util.Log;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.wireless.belrevia.Dog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpDownloadUtils {

    static {
        Dog.watch(332, "com.taobao.android:triver_render");
    }

    /**
     * Returns the body with line terminators removed, because readLine drops them, so "a\nb" comes
     * back as "ab". A malformed URL or any read error yields whatever was read before it, often
     * the empty string, and never null.
     */
    public static String download(String path) {
        StringBuffer sb = new StringBuffer();
        String line;
        BufferedReader buffer = null;
        try {
            URL url = new URL(path);
            HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
            buffer = new BufferedReader(new InputStreamReader(urlConn.getInputStream()));

            while ((line = buffer.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            RVLogger.w(Log.getStackTraceString(e));
        } finally {
            try {
                // The reader is null when opening the connection failed, so only a reader that was
                // actually created gets closed.
                if (buffer != null) buffer.close();
            } catch (IOException e) {
                RVLogger.w(Log.getStackTraceString(e));
            }
        }
        return sb.toString();
    }
}
