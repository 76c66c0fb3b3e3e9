// Stand-in for the class com.taobao.taobaoavsdk.recycle.AppInitializer of the AV SDK player (com.taobao.taobaoavsdk): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.taobaoavsdk.recycle;

public class AppInitializer {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();
    private static final java.util.Map<String, Object> S_VALUES = new java.util.concurrent.ConcurrentHashMap<>();
    public int maxPlayerCount;
    public android.util.LruCache playerCache;

    public AppInitializer() {
    }

    public java.lang.Object flushPool() {
        return null;
    }

    public static java.lang.String generateToken() {
        return null;
    }

    public static com.taobao.mrt.service.DownloadService getInstance() {
        Object v = S_VALUES.get("Instance");
        return v instanceof com.taobao.mrt.service.DownloadService ? (com.taobao.mrt.service.DownloadService) v : null;
    }

    public com.taobao.taobaoavsdk.recycle.MediaPlayerRecycler obtainRecycler(java.lang.Object p0, java.lang.Object p1) {
        return null;
    }

    public com.taobao.taobaoavsdk.recycle.MediaPlayerRecycler obtainRecycler(java.lang.String p0, java.lang.Object p1) {
        return null;
    }

    public java.lang.Object releaseRecycler(java.lang.Object p0, java.lang.Object p1) {
        return null;
    }

    public com.taobao.taobaoavsdk.recycle.MediaPlayerRecycler reuseRecycler(com.taobao.taobaoavsdk.recycle.MediaPlayerRecycler p0) {
        return null;
    }
}
