// Stand-in for the class com.youku.laifeng.livebase.helper.FlvPackerHelper of the Laifeng live capture SDK (com.youku.laifeng): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.youku.laifeng.livebase.helper;

public class FlvPackerHelper {
    private static final java.util.Map<String, Object> S_VALUES = new java.util.concurrent.ConcurrentHashMap<>();

    public FlvPackerHelper() {
    }

    public static int getAudioSimpleRateIndex(int p0) {
        return 0;
    }
}
