// Stand-in for the UT share SDK class ShareLinkWrapper: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.ut.share.utils;

import android.util.Log;

public class ShareLinkWrapper {
    public static String cutWeiboString(String value, int number) {
        return null;
    }

    public static void shortenURL(String value) {
        Log.d("ShareLinkWrapper", "shortenURL: " + String.valueOf(value));
    }

    public static int weiboStringLen(String value) {
        return 0;
    }

    public static String wrapShareLink(String value, String value2, String value3) {
        return null;
    }

    public static String wrapShareTextWithLink(String value, String value2, String value3, boolean flag) {
        return null;
    }
}
