// Stand-in for the outside class EncodeUtil (com.alibaba.sdk.android.media.utils, not served): the media upload SDK: the members that the app calls, with plain default answers.
package com.alibaba.sdk.android.media.utils;

public class EncodeUtil {
    public EncodeUtil() {
    }

    public static java.lang.String encodeBase64(String text) {
        return text == null ? null : android.util.Base64.encodeToString(text.getBytes(java.nio.charset.StandardCharsets.UTF_8), android.util.Base64.NO_WRAP);
    }

    public static String encodeURL(String text) {
        try {
            return text == null ? null : java.net.URLEncoder.encode(text, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public static java.lang.String encodeWithURLSafeBase64(String text) {
        return text == null ? null : android.util.Base64.encodeToString(text.getBytes(java.nio.charset.StandardCharsets.UTF_8), android.util.Base64.URL_SAFE | android.util.Base64.NO_WRAP);
    }

    public static java.lang.String getAppKey(Object a0) {
        return null;
    }

    public static java.lang.String getNamespace(String a0) {
        return null;
    }
}
