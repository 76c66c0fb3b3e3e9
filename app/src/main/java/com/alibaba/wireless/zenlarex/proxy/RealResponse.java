package com.alibaba.wireless.zenlarex.proxy;

import java.util.ArrayList;

/**
 * The page a proxy request fetched: its response headers (a JSON object as text), body text and
 * its encoding, the cookies it set, and the package of sub-resources that belongs to it (the
 * package URL and the resources in it).
 */
public class RealResponse {
    private String header;
    private String data;
    private String encode;
    private ArrayList<String> cookieList;
    private String resourceUrl;
    private ArrayList<String> resourceList;

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getEncode() {
        return encode;
    }

    public void setEncode(String encode) {
        this.encode = encode;
    }

    public ArrayList<String> getCookieList() {
        return cookieList;
    }

    public void setCookieList(ArrayList<String> cookieList) {
        this.cookieList = cookieList;
    }

    public String getResourceUrl() {
        return resourceUrl;
    }

    public void setResourceUrl(String resourceUrl) {
        this.resourceUrl = resourceUrl;
    }

    public ArrayList<String> getResourceList() {
        return resourceList;
    }

    public void setResourceList(ArrayList<String> resourceList) {
        this.resourceList = resourceList;
    }
}
