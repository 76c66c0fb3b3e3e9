/*
 * Adds a refer query parameter to a destination URL that names the source activity. The value is
 * the activity's nav_url extra, URL-encoded, or "__native_" plus the class's simple name when that
 * extra is empty.
 */
package com.alibaba.wireless.util;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * navigation url加入
 */
public class NavUtil {
    /**
     * 获取Activity中navurl
     *
     * @param activity 要获取navurl的activity
     * @return navurl
     */
    public static String getNavUrl(Activity activity) {
        return getNavUrl(activity.getIntent());
    }

    /**
     * 获取navurl
     *
     * @param intent 包含navurl的intent
     * @return navurl
     */
    public static String getNavUrl(Intent intent) {
        if (null == intent) {
            return "";
        }
        // Returns null when the extra is absent; only a null intent gives "".
        return intent.getStringExtra("nav_url");
    }

    /**
     * 获取refer
     *
     * @param desUrl 目标url
     * @param source 来源activity
     * @return 携带Nav的url
     */
    public static String getRefer(String desUrl, Activity source) {
        // An empty destination or a null source leaves the URL unchanged, with no refer added.
        if (TextUtils.isEmpty(desUrl) || source == null) {
            return desUrl;
        }

        String navUrl = getNavUrl(source);
        if (TextUtils.isEmpty(navUrl)) {
            // For example, a source class MainActivity gives "__native_MainActivity".
            navUrl = "__native_" + source.getClass().getSimpleName();
        } else {
            try {
                // Encoding keeps the nav URL's own ? and & from splitting the destination's query.
                // If encoding fails, the raw nav URL is appended.
                navUrl = URLEncoder.encode(navUrl, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        boolean hasParam = false;
        // Any '?' selects '&', so "a?x=1" becomes "a?x=1&refer=…". The parameter is always
        // appended at the very end, after any fragment.
        if (desUrl.contains("?")) {
            hasParam = true;
        }
        if (hasParam) {
            desUrl = desUrl + "&" + "refer" + "=" + navUrl;
        } else {
            desUrl = desUrl + "?" + "refer" + "=" + navUrl;
        }
        return desUrl;
    }
}
