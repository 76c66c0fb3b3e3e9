// Stand-in for the spdy library class org.android.spdy.SpdyRequest: a request for the native engine.
package org.android.spdy;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class SpdyRequest {
    private final URL url;
    private final String method;
    private final RequestPriority priority;
    private final int readTimeout;
    private final int connectTimeout;
    private final Map<String, String> headers = new HashMap<String, String>();

    public SpdyRequest(URL url, String method, RequestPriority priority, int readTimeout, int connectTimeout) {
        this.url = url;
        this.method = method;
        this.priority = priority;
        this.readTimeout = readTimeout;
        this.connectTimeout = connectTimeout;
    }

    public void addHeaders(Map<String, String> h) {
        if (h != null) {
            headers.putAll(h);
        }
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public URL getUrl() {
        return url;
    }

    public String getMethod() {
        return method;
    }
}
