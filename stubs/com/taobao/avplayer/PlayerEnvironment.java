// Stand-in for the class com.taobao.avplayer.PlayerEnvironment of the video player SDK (DW player, com.taobao.avplayer): only the members that the app calls.
// No player engine is here: nothing is decoded or shown; values set are kept.
package com.taobao.avplayer;

public class PlayerEnvironment {
    private static final java.util.Map<String, Object> S_VALUES = new java.util.concurrent.ConcurrentHashMap<>();

    public PlayerEnvironment() {
    }

    public static com.taobao.avplayer.cache.library.HttpProxyCacheServer getProxy(android.content.Context p0) {
        return null;
    }
}
