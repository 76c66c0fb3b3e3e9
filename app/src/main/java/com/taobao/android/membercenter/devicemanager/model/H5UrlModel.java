/*
 * Holds the web page URL returned by a fetch-URL request.
 */
package com.taobao.android.membercenter.devicemanager.model;

public class H5UrlModel {
    public String h5Url;
}
