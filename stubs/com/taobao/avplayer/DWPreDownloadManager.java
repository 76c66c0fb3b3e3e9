// Stand-in for the class com.taobao.avplayer.DWPreDownloadManager of the video player SDK (DW player, com.taobao.avplayer): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.avplayer;

public class DWPreDownloadManager {
    private static final java.util.Map<String, Object> S_VALUES = new java.util.concurrent.ConcurrentHashMap<>();

    public DWPreDownloadManager() {
    }

    public static java.lang.Object preLoadWithVideoId(android.content.Context p0, java.lang.String p1, java.util.HashMap p2, int p3, com.taobao.mediaplay.IPreDownloadListener p4) {
        return null;
    }
}
