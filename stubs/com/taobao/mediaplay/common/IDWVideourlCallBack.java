// Stand-in for the class com.taobao.mediaplay.common.IDWVideourlCallBack of the media player SDK (com.taobao.mediaplay): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.mediaplay.common;

public class IDWVideourlCallBack {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public IDWVideourlCallBack() {
    }

    public void getVideoUrl(java.lang.Object p0) {
    }

    public void getVideoUrl(java.lang.String p0) {
    }
}
