// Stand-in for the class com.taobao.video.TBVcpConfig of the video SDK (com.taobao.video): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.video;

public class TBVcpConfig {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();
    private static final java.util.Map<String, Object> S_VALUES = new java.util.concurrent.ConcurrentHashMap<>();
    private static TBVcpConfig sInstance;

    public TBVcpConfig() {
    }

    public java.lang.Object getApiBaseUrl() {
        Object v = values.get("ApiBaseUrl");
        return v instanceof java.lang.Object ? (java.lang.Object) v : null;
    }

    public java.lang.Object getApiSnapshotUrl() {
        Object v = values.get("ApiSnapshotUrl");
        return v instanceof java.lang.Object ? (java.lang.Object) v : null;
    }

    public static com.taobao.video.TBVcpConfig getInstance() {
        Object v = S_VALUES.get("Instance");
        return v instanceof com.taobao.video.TBVcpConfig ? (com.taobao.video.TBVcpConfig) v : null;
    }

    public java.lang.Object getSid() {
        Object v = values.get("Sid");
        return v instanceof java.lang.Object ? (java.lang.Object) v : null;
    }

    public java.lang.Object getVideoAppKey() {
        Object v = values.get("VideoAppKey");
        return v instanceof java.lang.Object ? (java.lang.Object) v : null;
    }

    public java.lang.Object setEcode(java.lang.Object p0) {
        values.put("Ecode", p0);
        return null;
    }

    public java.lang.Object setEcode(java.lang.String p0) {
        values.put("Ecode", p0);
        return null;
    }

    public java.lang.Object setSid(java.lang.Object p0) {
        values.put("Sid", p0);
        return null;
    }

    public java.lang.Object setSid(java.lang.String p0) {
        values.put("Sid", p0);
        return null;
    }

    public java.lang.Object setUserId(java.lang.Object p0) {
        values.put("UserId", p0);
        return null;
    }

    public java.lang.Object setUserId(java.lang.String p0) {
        values.put("UserId", p0);
        return null;
    }
}
