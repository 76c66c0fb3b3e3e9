// Stand-in for the class com.youku.laifeng.capture.audio.AudioUtils of the Laifeng live capture SDK (com.youku.laifeng): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.youku.laifeng.capture.audio;

public class AudioUtils {
    private static final java.util.Map<String, Object> S_VALUES = new java.util.concurrent.ConcurrentHashMap<>();

    public AudioUtils() {
    }

    public static boolean checkMicSupport(com.youku.laifeng.capture.configuration.AudioConfiguration p0, boolean p1) {
        return false;
    }

    public static android.media.AudioRecord getAudioRecord(com.youku.laifeng.capture.configuration.AudioConfiguration p0, boolean p1) {
        return null;
    }
}
