/*
 * Sends a blocking HTTP GET to the URL that a RainbowConnectorHelper supplies, reads the whole
 * body into bytes and passes them back to that helper's parseData, then returns what parseData
 * produces. The calling thread waits for the whole exchange. A bad URL, a connection error, a
 * non-200 status or an empty body each end in null.
 */
package com.taobao.search.rainbow.util;

import android.util.Log;

import com.taobao.search.rainbow.config.RainbowConnectorHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 请求工具类
 *
 */
@Deprecated
public class RainbowRequestUtil {
    private static final String LOG_TAG = "RainbowRequestUtil";

    public static Object syncRequest(RainbowConnectorHelper connectorHelper){
        if(connectorHelper == null){
            Log.e(LOG_TAG, "connectorHelper为空");
            return null;
        }

        URL url = null;
        try {
            url = new URL(connectorHelper.getUrl());
        } catch (Exception e) {
            Log.e(LOG_TAG, "获取请求URL失败", e);
        }
        if(url == null){
            return null;
        }

        byte[] data = null;

        try {
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");
            // Each limit is 10 * 1000 = 10000 ms; the read timeout applies per read, so a slow but
            // steady transfer can take longer overall.
            urlConnection.setConnectTimeout(10 * 1000);
            urlConnection.setReadTimeout(10 * 1000);
            urlConnection.connect();

            // For error statuses HttpURLConnection throws here, and the catch below logs it, so
            // the status check mostly filters out other non-200 codes.
            InputStream inputStream = urlConnection.getInputStream();
            int resCode = urlConnection.getResponseCode();
            if(resCode == HttpURLConnection.HTTP_OK){
                data = readInputStream(inputStream);
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, "打开连接失败", e);
        }

        // An empty body counts as a failure, so parseData only ever receives non-empty arrays.
        if(data != null && data.length > 0){
            return connectorHelper.parseData(data);
        }

        return null;
    }

    /**
     * Copies the stream in 1024-byte chunks until read returns -1, then closes the stream; an
     * IOException partway through discards the partial bytes through reset and yields an empty
     * array, which syncRequest treats as a failure.
     */
    public static byte[] readInputStream(InputStream inputStream){
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] tmp = new byte[1024];
        try {
            while (true) {
                int offset = inputStream.read(tmp);
                if(offset == -1) break;
                byteArrayOutputStream.write(tmp, 0, offset);
            }
            byteArrayOutputStream.flush();
        } catch (IOException e) {
            Log.e(LOG_TAG, "读取数据失败", e);
            byteArrayOutputStream.reset();
        }

        byte[] data = byteArrayOutputStream.toByteArray();

        try {
            inputStream.close();
            byteArrayOutputStream.close();
        } catch (IOException e) {
            Log.e(LOG_TAG, "输出数据失败", e);
        }

        return data;
    }
}
