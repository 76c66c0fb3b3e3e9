// Stand-in for the class com.taobao.video.TBVcpConfig of the video SDK (com.taobao.video): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.video;

public class TBVcpConfig {
    private static final java.util.Map<String, Object> S_VALUES = new java.util.concurrent.ConcurrentHashMap<>();
    private static TBVcpConfig sInstance;

    public TBVcpConfig() {
    }

    public static com.taobao.video.TBVcpConfig getInstance() {
        Object v = S_VALUES.get("Instance");
        return v instanceof com.taobao.video.TBVcpConfig ? (com.taobao.video.TBVcpConfig) v : null;
    }
}
