/*
 * Plain holder for a response's headers, MIME type and body bytes; each setter stores the given
 * reference as is and each getter hands it back, so callers share the same map and array.
 */
package com.alibaba.wireless.zenlarex.pagecache.downloader;

import java.util.Map;

public class StreamInfo {
    private Map<String, String> mHeaders;
    private String mMimeType;
    private byte[] mStream;

    public Map<String, String> getHeaders() {
        return mHeaders;
    }

    public void setHeaders(Map<String, String> headers) {
        this.mHeaders = headers;
    }

    public String getMimeType() {
        return mMimeType;
    }

    public void setMimeType(String mimeType) {
        this.mMimeType = mimeType;
    }

    public byte[] getStream() {
        return mStream;
    }

    public void setStream(byte[] stream) {
        this.mStream = stream;
    }
}
