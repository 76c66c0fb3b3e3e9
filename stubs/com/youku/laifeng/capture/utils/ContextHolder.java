// Stand-in for the class com.youku.laifeng.capture.utils.ContextHolder of the Laifeng live capture SDK (com.youku.laifeng): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.youku.laifeng.capture.utils;

public class ContextHolder {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();
    private static final java.util.Map<String, Object> S_VALUES = new java.util.concurrent.ConcurrentHashMap<>();

    public ContextHolder() {
    }

    public com.taobao.android.mediapick.IMediaPickClient getContext() {
        Object v = values.get("Context");
        return v instanceof com.taobao.android.mediapick.IMediaPickClient ? (com.taobao.android.mediapick.IMediaPickClient) v : null;
    }

    public static java.lang.String instance() {
        return null;
    }

    public java.lang.Object releaseContext() {
        return null;
    }

    public java.lang.Object setContext(android.content.Context p0) {
        values.put("Context", p0);
        return null;
    }
}
