/*
 * Process-wide holder for a single URL query string, created eagerly; setUrlQuery replaces the
 * value and getUrlQuery reads it.
 */
package com.alibaba.wireless.util;

import android.text.TextUtils;

public class UrlQueryStorage {

    private static UrlQueryStorage instance = new UrlQueryStorage();

    private UrlQueryStorage(){}


    private String urlQuery;


    public static UrlQueryStorage getInstance(){
        return instance;
    }

    public void setUrlQuery(String urlQuery) {
        this.urlQuery = urlQuery;
    }

    public String getUrlQuery() {
        // Both null and empty come back as "".
        return TextUtils.isEmpty(urlQuery) ? "" : urlQuery;
    }
}
