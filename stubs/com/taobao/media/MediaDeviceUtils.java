// Stand-in for the class com.taobao.media.MediaDeviceUtils of the media SDK (com.taobao.media): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.media;

public class MediaDeviceUtils {
    private static final java.util.Map<String, Object> S_VALUES = new java.util.concurrent.ConcurrentHashMap<>();

    public MediaDeviceUtils() {
    }

    public static void getCpuMaxFreq() {
    }
}
