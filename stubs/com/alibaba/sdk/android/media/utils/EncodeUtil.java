// Stand-in for the outside class EncodeUtil (com.alibaba.sdk.android.media.utils, not served): the media upload SDK: the members that the app calls, with plain default answers.
package com.alibaba.sdk.android.media.utils;

public class EncodeUtil {
    public EncodeUtil() {
    }

    public static java.lang.String encodeBase64(String a0) {
        return null;
    }

    public static <T> T encodeURL(String a0) {
        return null;
    }

    public static java.lang.String encodeWithURLSafeBase64(String a0) {
        return null;
    }

    public static java.lang.String getAppKey(Object a0) {
        return null;
    }

    public static java.lang.String getNamespace(String a0) {
        return null;
    }
}
