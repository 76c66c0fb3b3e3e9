package com.taobao.message.datasdk.ext.wx.net.http;

import android.text.TextUtils;

import com.taobao.message.datasdk.ext.wx.utils.IWxCallback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Map;

/**
 * HTTP GET of the request's URL with the given headers. The body is returned by execute() and goes,
 * decoded in the response encoding (UTF-8 unless one is given), to the callback's onSuccess; a
 * failure goes to onError with one of BaseHttpRequest's error codes, and execute() returns null.
 */
public class BaseHttpGetRequest extends BaseHttpRequest {

    protected Map<String, String> headers;

    protected String responseEncoding;

    public BaseHttpGetRequest(String url, Map<String, String> headers) {
        this(url, DEFAULT_ENCODE, headers, null);
    }

    public BaseHttpGetRequest(String url, Map<String, String> headers, IWxCallback callback) {
        this(url, DEFAULT_ENCODE, headers, callback);
    }

    public BaseHttpGetRequest(String url, String responseEncoding, Map<String, String> headers, IWxCallback callback) {
        super(callback, url);
        this.headers = headers;
        this.responseEncoding = TextUtils.isEmpty(responseEncoding) ? DEFAULT_ENCODE : responseEncoding;
    }

    @Override
    public byte[] execute() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            if (!TextUtils.isEmpty(sUserAgent)) {
                connection.setRequestProperty("User-Agent", sUserAgent);
            }
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            int responseCode = connection.getResponseCode();
            if (responseCode != HttpURLConnection.HTTP_OK) {
                callback.onError(ERROR_CODE_IO, "http response " + responseCode);
                return null;
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            InputStream in = connection.getInputStream();
            try {
                byte[] buffer = new byte[4096];
                for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
                    body.write(buffer, 0, n);
                }
            } finally {
                in.close();
            }
            byte[] bytes = body.toByteArray();
            callback.onSuccess(new String(bytes, responseEncoding));
            return bytes;
        } catch (SocketTimeoutException e) {
            callback.onError(ERROR_CODE_SOCKET_TIMEOUT, e.getMessage());
        } catch (IllegalArgumentException e) {
            callback.onError(ERROR_CODE_ILLEGAL_ARGUMENT, e.getMessage());
        } catch (IOException e) {
            callback.onError(ERROR_CODE_IO, e.getMessage());
        } catch (OutOfMemoryError e) {
            callback.onError(ERROR_CODE_OUT_OF_MEMORY, e.getMessage());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return null;
    }
}
