// Stand-in for the UT share SDK class ShareLinkWrapper: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.ut.share.utils;

import android.util.Log;

public class ShareLinkWrapper {
    public static String cutWeiboString(String text, int length) {
        return text == null || text.length() <= length ? text : text.substring(0, Math.max(0, length));
    }

    // There is no link-shortening service here; the link stays as it is.
    public static String shortenURL(String url) {
        return url;
    }

    public static int weiboStringLen(String text) {
        return text == null ? 0 : text.length();
    }

    public static String wrapShareLink(String value, String value2, String value3) {
        return null;
    }

    public static String wrapShareTextWithLink(String value, String value2, String value3, boolean flag) {
        return null;
    }
}
