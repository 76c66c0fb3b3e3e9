/*
 * Adapts HttpURLConnection to INetConnection so the downloader can configure a request, send an
 * optional body, read headers and stream the response. openConnection must come first, because
 * every other method except disconnect uses the connection it creates without checking for null.
 * setBody and addRequestProperty must come before connect, getResponseCode and read, since opening
 * the output stream or reading the response commits the request. The response stream is opened on
 * the first read and is released with the connection in disconnect.
 */
package com.taobao.xdownloader.impl;

import android.text.TextUtils;

import com.taobao.xdownloader.inner.INetConnection;
import com.taobao.xdownloader.util.LoaderUtil;

import java.io.BufferedInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

import download.engine.DownloadLoader;

public class DefaultHurlNetConnection implements INetConnection {

    private HttpURLConnection mHttpURLConnection;
    private InputStream mInputStream;

    @Override
    public void openConnection(String method, String url, int connectTimeoutMs, int readTimeoutMs, boolean followRedirects) throws IOException {
        mHttpURLConnection = (HttpURLConnection) new URL(url).openConnection();
        mHttpURLConnection.setRequestMethod(method);
        // HTTP caching is turned off so each download is fetched from the server and not from a
        // cached copy.
        mHttpURLConnection.setUseCaches(false);
        mHttpURLConnection.setDoInput(true);
        mHttpURLConnection.setConnectTimeout(connectTimeoutMs);
        mHttpURLConnection.setReadTimeout(readTimeoutMs);
        mHttpURLConnection.setInstanceFollowRedirects(followRedirects);
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        // The first call fetches the response stream and wraps it in a buffer of
        // DownloadLoader.DEFAULT_BUFFER_SIZE bytes; later calls reuse that stream and, as
        // InputStream.read does, return -1 once the body is exhausted.
        if (mInputStream == null) {
            InputStream inputStream = mHttpURLConnection.getInputStream();
            if(inputStream == null) {
                throw new IOException("getInputStream is null");
            }
            mInputStream = new BufferedInputStream(inputStream, DownloadLoader.DEFAULT_BUFFER_SIZE);
        }
        return mInputStream.read(buffer);
    }

    @Override
    public void setBody(String contentType, byte[] body) throws IOException {
        if (!TextUtils.isEmpty(contentType)) {
            mHttpURLConnection.addRequestProperty("Content-Type", contentType);
        }

        // A null or empty body writes nothing and leaves doOutput unset, so the request goes out
        // without a body. Otherwise the body is written and the stream is closed even if writing
        // fails.
        if (body != null && body.length > 0) {
            mHttpURLConnection.setDoOutput(true);
            DataOutputStream dataOut = new DataOutputStream(mHttpURLConnection.getOutputStream());
            try {
                dataOut.write(body);
                dataOut.flush();
            } finally {
                LoaderUtil.close(dataOut);
            }
        }
    }

    @Override
    public void addRequestProperty(String name, String value) {
        mHttpURLConnection.addRequestProperty(name, value);
    }

    @Override
    public int getResponseCode() throws IOException {
        return mHttpURLConnection.getResponseCode();
    }

    @Override
    public String getHeaderField(String name) {
        return mHttpURLConnection.getHeaderField(name);
    }

    @Override
    public Map<String, List<String>> getHeaderFields() {
        return mHttpURLConnection.getHeaderFields();
    }

    @Override
    public void connect() throws IOException {
        mHttpURLConnection.connect();
    }

    @Override
    public void disconnect() {
        // A failure while closing the stream is ignored so that the connection is still
        // disconnected.
        if(mInputStream != null) {
            try {
                mInputStream.close();
            } catch (Throwable e) {
            }
        }
        if(mHttpURLConnection != null) {
            mHttpURLConnection.disconnect();
        }
    }
}
