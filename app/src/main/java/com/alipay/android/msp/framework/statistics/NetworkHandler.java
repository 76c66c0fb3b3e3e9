/*
 * Wraps Apache DefaultHttpClient to send one byte payload and read the reply body into memory.
 * fetchResponse builds a GET or POST through buildRequest and executes it, read drains the entity,
 * and fetch chains the two. The connection manager is shut down after each execute, so an instance
 * serves a single request, which is why LogUploadTask creates a new one each time.
 */
package com.alipay.android.msp.framework.statistics;

import android.text.TextUtils;

import com.alipay.android.msp.utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class NetworkHandler {
    /**
     * Created in the constructor; unusable once fetchResponse has shut its connection manager
     * down.
     */
    private DefaultHttpClient client;

    public NetworkHandler() {
        client = new DefaultHttpClient();
    }

    /**
     * Returns null when execute failed and gave no response; I/O errors while reading are thrown
     * to the caller.
     */
    public byte[] fetch(final String address, final byte[] data, final String contentType, List <Header> headers) throws IOException {
        byte[] result = null;
        HttpResponse response = fetchResponse(address, data, contentType, headers);
        if (response != null) {
            result = read(response);
        }

        return result;
    }

    /**
     * Copies the entity stream through a 1024-byte buffer, so a 3000-byte body takes reads of
     * 1024, 1024 and 952 bytes before -1 ends the loop; both streams are closed in finally, with
     * close errors only logged.
     */
    public byte[] read(HttpResponse response) throws IllegalStateException, IOException {
        InputStream inputStream = null;
        byte[] result = null;
        ByteArrayOutputStream outputStream = null;
        byte[] buf = new byte[1024];
        try {
            HttpEntity entity = response.getEntity();
            inputStream = entity.getContent();
            outputStream = new ByteArrayOutputStream();
            int len = 0;
            while ((len = inputStream.read(buf)) != -1) {
                outputStream.write(buf, 0, len);
            }
            result = outputStream.toByteArray();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    LogUtil.printExceptionStackTrace(e);
                }
            }

            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception e) {
                    LogUtil.printExceptionStackTrace(e);
                }
            }
        }

        return result;
    }

    /**
     * Execution errors are logged and yield null instead of being thrown, so callers must check
     * for null.
     */
    public HttpResponse fetchResponse(final String address, final byte[] data, final String contentType, List <Header> headers) {
        HttpUriRequest httpRequest = buildRequest(address, data, contentType, headers);
        HttpResponse response = null;
        try {
            try {
                response = client.execute(httpRequest);
            } catch (Exception e) {
                LogUtil.printExceptionStackTrace(e);
            }
        } finally {
            // Runs whether or not execute succeeded, which is why the client cannot serve a second
            // request.
            client.getConnectionManager().shutdown();
        }

        return response;
    }

    private HttpUriRequest buildRequest(final String address, final byte[] data,
                                        final String contentType, List <Header> headers) {
        HttpUriRequest httpRequest = null;
        // Null or empty data means a GET with no body, and contentType is then ignored.
        if (data == null || data.length == 0) {
            httpRequest = new HttpGet(address);
        } else {
            httpRequest = new HttpPost(address);
            String mContentType = null;
            // Used when the caller passes null or empty, as LogUploadTask does.
            if (TextUtils.isEmpty(contentType)) {
                mContentType = "application/octet-stream;binary/octet-stream";
            } else {
                mContentType = contentType;
            }
            ByteArrayEntity entity = new ByteArrayEntity(data);
            entity.setContentType(mContentType);
            ((HttpPost) httpRequest).setEntity(entity);
        }
        // Null headers simply means none are added.
        if (headers != null) {
            for (Header h : headers) {
                httpRequest.addHeader(h);
            }
        }

        return httpRequest;
    }
}
