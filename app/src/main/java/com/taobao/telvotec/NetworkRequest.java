/*
 * Value holder for a request's URL, timeout, headers and trace id, set once by the constructor.
 */
package com.taobao.telvotec;

import java.util.HashMap;

public class NetworkRequest {
    private final String url;
    private final int timeout;
    private final HashMap<String, String> header;
    private final String traceId;

    public NetworkRequest(String url, int timeout, HashMap<String, String> header, String traceId) {
        this.url = url;
        this.timeout = timeout;
        this.header = header;
        this.traceId = traceId;
    }

    public String getUrl() {
        return url;
    }

    public int getTimeout() {
        return timeout;
    }

    /**
     * Returns the same map passed to the constructor, so changes made through it affect this
     * request.
     */
    public HashMap<String, String> getHeader() {
        return header;
    }

    public String getTraceId() {
        return traceId;
    }
}
