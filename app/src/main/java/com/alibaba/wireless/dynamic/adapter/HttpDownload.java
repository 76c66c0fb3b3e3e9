package com.alibaba.wireless.dynamic.adapter;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.wireless.dynamic.NDSDKInstance;
import com.alibaba.wireless.dynamic.utils.NDLogUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a template over HTTP and renders it: the body of a GET of the URL (UTF-8) is rendered
 * by the instance on the main thread. A failed fetch is logged and nothing is rendered.
 */
public class HttpDownload {

    private static final int TIMEOUT_MS = 15000;

    public static void download(final String url, final NDSDKInstance instance) {
        if (url == null || instance == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String body = fetch(url);
                if (body == null) {
                    return;
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        instance.render(body);
                    }
                });
            }
        }, "nd-template-download").start();
    }

    private static String fetch(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                NDLogUtils.e("HttpDownload", "HTTP " + code + " for " + url);
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (Exception e) {
            NDLogUtils.e("HttpDownload", "download failed for " + url + ": " + e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
