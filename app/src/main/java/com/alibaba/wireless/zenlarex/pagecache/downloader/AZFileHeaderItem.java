package com.alibaba.wireless.zenlarex.pagecache.downloader;

import java.util.Map;

/**
 * One entry of a package file's JSON header: the resource's URL, MIME type, response headers,
 * byte length in the body and MD5 of those bytes.
 */
public class AZFileHeaderItem {
    private String url;
    private String type;
    private Map<String, String> headers;
    private int length;
    private String md5;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }
}
