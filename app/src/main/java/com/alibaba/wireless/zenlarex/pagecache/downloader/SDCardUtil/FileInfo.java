/*
 * Holds the metadata of one downloaded resource: its response headers, local path, byte length,
 * MIME type and source URL, each set and read through plain accessors.
 */
package com.alibaba.wireless.zenlarex.pagecache.downloader.SDCardUtil;

import android.text.TextUtils;

import java.util.Map;

public class FileInfo {
    private Map<String, String> mHeaders;
    private String mPath;
    private long mLength;
    private String mMimeType;
    private String mUrl;

    public Map<String, String> getHeaders() {
        return mHeaders;
    }

    public void setHeaders(Map<String, String> headers) {
        mHeaders = headers;
    }

    public String getPath() {
        return mPath;
    }

    public void setPath(String path) {
        mPath = path;
    }

    public long getLength() {
        return mLength;
    }

    public void setLength(int length) {
        mLength = length;
    }

    public String getMimeType() {
        return mMimeType;
    }

    public void setMimeType(String mimeType) {
        mMimeType = mimeType;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    /**
     * A null info, a negative length or a null or empty MIME type counts as empty. A length of
     * zero with a MIME type present still counts as filled.
     */
    public static boolean isEmpty(FileInfo info) {
        return info == null || info.getLength() < 0 || TextUtils.isEmpty(info.getMimeType());
    }
}
