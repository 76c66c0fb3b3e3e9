// Stand-in for the class com.taobao.avplayer.cache.library.HttpProxyCacheServer of the video player SDK (DW player, com.taobao.avplayer): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.avplayer.cache.library;

public class HttpProxyCacheServer {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public HttpProxyCacheServer() {
    }

    public java.lang.String getProxyUrl(java.lang.String p0) {
        return null;
    }

    public boolean isCacheAvaiable() {
        Object v = values.get("CacheAvaiable");
        return v instanceof Boolean ? (Boolean) v : false;
    }

    public java.lang.Object registerNetworkSpeedListener(com.taobao.avplayer.cache.library.HttpProxyCacheServer.INetworkSpeedListener p0) {
        return null;
    }

    public java.lang.Object unregisterNetworkSpeedListener(com.taobao.avplayer.cache.library.HttpProxyCacheServer.INetworkSpeedListener p0) {
        return null;
    }

    public static interface INetworkSpeedListener {
        void onDownloading(int size, long costTime);
    }
}
