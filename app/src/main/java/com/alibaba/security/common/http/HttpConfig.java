package com.alibaba.security.common.http;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class HttpConfig {

    /**
     * base url
     */
    public static String mBaseUrl;

    /**
     * top全局id
     */
    public static String mTopTTid;

    static {
        ReportUtil.addClassCallTime(1567085627);
    }

    /**
     * OkHttpManager puts this value in front of every POST path, so it must be set before the
     * first request; while it is null the URL begins with the text null.
     */
    public static String getBaseUrl() {
        return mBaseUrl;
    }

    public static String getTopTTid() {
        return mTopTTid;
    }

    public static void setBaseUrl(String mBaseUrl) {
        HttpConfig.mBaseUrl = mBaseUrl;
    }

    public static void setMTopTTid(String mTopTTid) {
        HttpConfig.mTopTTid = mTopTTid;
    }
}
