// Stand-in for the class com.taobao.avplayer.common.IDWVideourlCallBack of the video player SDK (DW player, com.taobao.avplayer): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.avplayer.common;

public class IDWVideourlCallBack {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public IDWVideourlCallBack() {
    }

    public void getVideoUrl(java.lang.Object p0) {
    }

    public void getVideoUrl(java.lang.String p0) {
    }
}
