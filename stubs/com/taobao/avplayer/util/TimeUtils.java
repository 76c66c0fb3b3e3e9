// Stand-in for the class com.taobao.avplayer.util.TimeUtils of the video player SDK (DW player, com.taobao.avplayer): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.avplayer.util;

public class TimeUtils {
    private static final java.util.Map<String, Object> S_VALUES = new java.util.concurrent.ConcurrentHashMap<>();

    public TimeUtils() {
    }

    public static java.lang.String stringForTime(int p0) {
        return null;
    }
}
