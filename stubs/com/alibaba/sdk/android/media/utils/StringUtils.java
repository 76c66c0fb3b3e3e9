// Stand-in for the outside class StringUtils (com.alibaba.sdk.android.media.utils, not served): the media upload SDK: the members that the app calls, with plain default answers.
package com.alibaba.sdk.android.media.utils;

public class StringUtils {
    public StringUtils() {
    }

    public static java.lang.String getUUID() {
        return null;
    }

    public static boolean isBlank(String str) {
        return str == null || str.toString().trim().length() == 0;
    }
}
