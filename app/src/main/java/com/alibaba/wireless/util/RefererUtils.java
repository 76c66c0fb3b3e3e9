/*
 * Adds a "refer" query parameter to a URL, recording where the user came from. The value is the
 * activity's "nav_url" intent extra, URL-encoded as UTF-8. When that extra is missing or empty,
 * the value is "__native_" followed by the activity's simple class name.
 */
package com.alibaba.wireless.util;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class RefererUtils {
    private static final String REFERER_FIELD = "refer";
    private static final String NAV_URL_EXTRA = "nav_url";

    private static String getReferer(Activity activity) {
        String referer = getNavUrlExtra(activity.getIntent());
        if (TextUtils.isEmpty(referer)) {
            referer = "__native_" + activity.getClass().getSimpleName();
            return referer;
        }
        // If encoding throws, the stack trace is printed and the unencoded value is used.
        try {
            referer = URLEncoder.encode(referer, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return referer;
    }

    private static String getNavUrlExtra(Intent intent) {
        // getStringExtra can still return null when the extra is absent; getReferer's isEmpty
        // check treats that the same as "".
        if (intent == null) {
            return "";
        }
        return intent.getStringExtra(NAV_URL_EXTRA);
    }

    public static String appendReferer(Activity activity, String url) {
        if (TextUtils.isEmpty(url) || activity == null) {
            return url;
        }
        String refererValue = getReferer(activity);
        // "page" becomes "page?refer=__native_MainActivity", while "page?id=1" becomes
        // "page?id=1&refer=__native_MainActivity".
        if (url.contains("?")) {
            url = url + "&" + REFERER_FIELD + "=" + refererValue;
        } else {
            url += "?" + REFERER_FIELD + "=" + refererValue;
        }
        return url;
    }
}
