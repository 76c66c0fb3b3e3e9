// Stand-in for the class com.youku.laifeng.capture.utils.MediaUtil of the Laifeng live capture SDK (com.youku.laifeng): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.youku.laifeng.capture.utils;

public class MediaUtil {
    private static final java.util.Map<String, Object> S_VALUES = new java.util.concurrent.ConcurrentHashMap<>();

    public MediaUtil() {
    }

    public static int getVideoSize(int p0) {
        return 0;
    }
}
