/*
 * Performs a blocking HTTP GET and returns the response body as a UTF-8 string. Connect and read
 * timeouts, in milliseconds, are held per instance and must be set through the two setters before
 * a load to take effect.
 */
package com.alibaba.wireless.container.cache.network;

import android.text.TextUtils;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpLoader {
    private int mConnectTimeout = 15000; // 连接建立时间超时
    private int mReadTimeout = 10000; //获取数据内容的时间

    public void connectTimeout(int timeout){
        mConnectTimeout = timeout;
    }

    public void readTimeout(int timeout){
        mReadTimeout = timeout;
    }

    /**
     * Returns the body only for status 200. Any other status, or any exception such as a malformed
     * URL or a timeout, gives null, and the connection is disconnected in every case.
     */
    public String syncLoad(String url){
        HttpURLConnection connection = null;
        try {
			// A scheme-relative URL such as //host/path is prefixed with http: so that URL can
			// parse it.
			if(!TextUtils.isEmpty(url) && url.startsWith("//")){
				url = "http:"+url;
			}
            URL url1 = new URL(url);
            connection = (HttpURLConnection) url1.openConnection();
            connection.setConnectTimeout(mConnectTimeout);
            connection.setReadTimeout(mReadTimeout);
            connection.setRequestMethod("GET");
            connection.connect();
            if (connection.getResponseCode() == 200) {
                InputStreamReader reader = new InputStreamReader(connection.getInputStream(), "UTF-8");
                try {
                    StringBuffer sb = new StringBuffer();
                    char[] b = new char[4096];
                    int len;
                    // Reads up to 4096 chars per pass until read returns -1 at end of stream.
                    while(( len = reader.read(b)) != -1){
                        sb.append(b, 0, len);
                    }
                    return sb.toString();
                } finally {
                    reader.close();
                }
            }
        } catch (Exception e) {
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return null;
    }
}
