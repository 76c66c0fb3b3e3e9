// Stand-in for the class com.taobao.avplayer.cache.library.ProxyCacheUtils of the video player SDK (DW player, com.taobao.avplayer): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.avplayer.cache.library;

public class ProxyCacheUtils {
    private static final java.util.Map<String, Object> S_VALUES = new java.util.concurrent.ConcurrentHashMap<>();

    public ProxyCacheUtils() {
    }

    public static java.lang.String computeMD5(java.lang.String p0) {
        return null;
    }
}
