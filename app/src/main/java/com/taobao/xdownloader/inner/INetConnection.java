/*
 * Abstracts an HTTP connection. Callers open it with a method, timeouts and a redirect flag, add
 * headers or a body, connect, then read the status, headers and body before disconnecting.
 * RequestQueue.add copies the config's implementation class to requests that have none.
 */
package com.taobao.xdownloader.inner;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public abstract interface INetConnection {
    public abstract void openConnection(String url, String method, int connectTimeout, int readTimeout, boolean redirect)
            throws IOException;

    public abstract void addRequestProperty(String key, String value);

    public abstract void connect()
            throws IOException;

    public abstract void setBody(String key, byte[] value)
            throws IOException;

    public abstract int getResponseCode()
            throws IOException;

    public abstract String getHeaderField(String key);

    public abstract Map<String, List<String>> getHeaderFields();

    public abstract int read(byte[] b)
            throws IOException;

    public abstract void disconnect();
}
