/*
 * Mutable data object for a sync-cookie response, carrying a success flag, a message, a list of
 * cookie strings and a URL, each with a plain getter and setter and no validation or defaults.
 */
package com.alibaba.wireless.request;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Mtop1688WirelessSyncCookie 出参数据的结构体
 *
 */
public class Mtop1688WirelessSyncCookieResponseData implements IMTOPDataObject {
    private boolean success;
    private String message;
    /**
     * The setter stores the given list reference as is, so the getter returns that same list
     * object.
     */
    private List<String> cookieList;
    private String url;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<String> getCookieList() {
        return cookieList;
    }

    public void setCookieList(List<String> cookieList) {
        this.cookieList = cookieList;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
