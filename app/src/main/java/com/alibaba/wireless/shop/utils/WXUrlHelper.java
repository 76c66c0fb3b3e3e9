/*
 * Reads query parameters from URL strings that Uri can parse. isWxRenderWithUrl checks for a
 * non-empty __wx__ value, and getWapUrlWithUrl returns the wapurl value.
 */
package com.alibaba.wireless.shop.utils;

import android.net.Uri;
import android.text.TextUtils;

public final class WXUrlHelper {
    public static final String WX_TAG = "__wx__";
    public static final String WAP_URL = "wapurl";

    public static boolean isWxRenderWithUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        Uri uri = Uri.parse(url);
        // Android's getQueryParameter throws on opaque URIs such as "mailto:x", so those are
        // reported as not Weex.
        if (uri != null && uri.isHierarchical()) {
            String wx = uri.getQueryParameter(WX_TAG);
            if (!TextUtils.isEmpty(wx)) {
                return true;
            }
        }

        return false;
    }

    public static String getWapUrlWithUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        } else {
            Uri uri = Uri.parse(url);
            if (uri != null && uri.isHierarchical()) {
                return uri.getQueryParameter(WAP_URL);
            }
        }

        // Only opaque URIs reach here, and they come back unchanged; a hierarchical URI without
        // wapurl yields null instead.
        return url;
    }

    private WXUrlHelper() {
    }
}
