// Stand-in for the class com.alibaba.marvel.utils.CodecUtils of the Marvel video editing SDK (com.alibaba.marvel): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.alibaba.marvel.utils;

public class CodecUtils {
    private static final java.util.Map<String, Object> S_VALUES = new java.util.concurrent.ConcurrentHashMap<>();

    public CodecUtils() {
    }

    public static boolean isFormatSupport(android.media.MediaFormat p0) {
        return false;
    }
}
