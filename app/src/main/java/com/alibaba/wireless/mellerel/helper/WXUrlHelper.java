/*
 * Reads two query parameters from a page URL: whether __wx__ carries a non-empty value, and the
 * URL stored under wapurl. Both methods reject empty input and non-hierarchical URIs. For such a
 * URI getWapUrlWithUrl returns the input unchanged, and it returns null when wapurl is absent.
 */
package com.alibaba.wireless.mellerel.helper;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class WXUrlHelper {

    private static transient ISurgeon $surgeonFlag;

    public final static String WX_TAG = "__wx__";

    public static final String WAP_URL = "wapurl";

    public static boolean isWxRenderWithUrl(String url) {
        if(InstrumentAPI.support($surgeonFlag,"1")){
            return (Boolean)$surgeonFlag.surgeon$dispatch("1",new Object[]{url});
        }
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        Uri uri = Uri.parse(url);
        if (uri == null || !uri.isHierarchical()) {
            return false;
        }

        String wxValue = uri.getQueryParameter(WX_TAG);

        // For example, "p?__wx__=1" gives true, while "p?__wx__=" gives false because the value is
        // empty.
        return !TextUtils.isEmpty(wxValue);
    }

    public static String getWapUrlWithUrl(String url) {
        if(InstrumentAPI.support($surgeonFlag,"2")){
            return (String)$surgeonFlag.surgeon$dispatch("2",new Object[]{url});
        }
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        Uri uri = Uri.parse(url);
        if (uri == null || !uri.isHierarchical()) {
            return url;
        }

        return uri.getQueryParameter(WAP_URL);
    }

    private WXUrlHelper() {

    }
}
