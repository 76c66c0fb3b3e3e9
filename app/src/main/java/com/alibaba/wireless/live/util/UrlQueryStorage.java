/*
 * Eagerly created singleton holding one query string for the process. Readers get an empty string,
 * never null, when nothing was stored.
 */
package com.alibaba.wireless.live.util;

import android.text.TextUtils;

public class UrlQueryStorage {
    private String urlQuery;
    private static UrlQueryStorage instance = new UrlQueryStorage();

    private UrlQueryStorage(){

    }

    public static UrlQueryStorage getInstance(){
        return instance;
    }


    public void setUrlQuery(String urlQuery) {
        this.urlQuery = urlQuery;
    }

    public String getUrlQuery() {
        return !TextUtils.isEmpty(urlQuery) ? urlQuery : "";
    }
}
