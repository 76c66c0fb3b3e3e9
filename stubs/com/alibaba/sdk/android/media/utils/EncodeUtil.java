// Stand-in for the outside class EncodeUtil (com.alibaba.sdk.android.media.utils, not served): the media upload SDK: the members that the app calls, with plain default answers.
package com.alibaba.sdk.android.media.utils;

public class EncodeUtil {
    public EncodeUtil() {
    }

    public static <T> T encodeBase64(String a0) {
        return null;
    }

    public static <T> T encodeURL(String a0) {
        return null;
    }

    public static <T> T encodeWithURLSafeBase64(String a0) {
        return null;
    }

    public static <T> T getAppKey(Object a0) {
        return null;
    }

    public static <T> T getNamespace(String a0) {
        return null;
    }
}
