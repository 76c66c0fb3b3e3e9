/*
 * Reads the launch URL from an intent and checks a URL for one marker substring.
 */
package com.alibaba.wireless.valrilor.util;

import android.content.Intent;
import android.text.TextUtils;

public class URLSchemesUtil {

    /**
     * Tries the intent's data URI first, then the detailLink extra, and falls back to the literal
     * "normal launch", so the result is never empty.
     */
    public static String getDataString(Intent intent) {
        String url = intent.getDataString();
        if (TextUtils.isEmpty(url)) {
            url = intent.getStringExtra("detailLink");
            if (TextUtils.isEmpty(url)) {
                url = "normal launch";
            }
        }
        return url;
    }

    public static boolean isNotUserGrowthUrl(String url) {
        // Returns true for null or empty input; otherwise true only when the url lacks the
        // substring amug_biz.
        return TextUtils.isEmpty(url) ? true : !url.contains("amug_biz");
    }

}
