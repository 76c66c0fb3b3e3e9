// Stand-in for the class com.taobao.taobaoavsdk.recycle.AppInitializer of the AV SDK player (com.taobao.taobaoavsdk): only the members that the app calls.
// Values set are kept; the rest answers defaults.
// It lies in src/main/java because its members name the tree's classes.
package com.taobao.taobaoavsdk.recycle;

public class AppInitializer {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();
    private static final java.util.Map<String, Object> S_VALUES = new java.util.concurrent.ConcurrentHashMap<>();
    private static AppInitializer sInstance;
    public int maxPlayerCount;
    public android.util.LruCache playerCache;

    public AppInitializer() {
    }

    public java.lang.Object fetchExitInfoList(android.content.Context p0, long p1, com.alibaba.android.dingtalk.diagnosis.base.ExitInfoListCallback p2) {
        return null;
    }

    public java.lang.Object flushPool() {
        return null;
    }

    public static java.lang.String generateToken() {
        return null;
    }

    public java.lang.Object getApiBaseUrl() {
        Object v = values.get("ApiBaseUrl");
        return v instanceof java.lang.Object ? v : null;
    }

    public java.lang.Object getApiSnapshotUrl() {
        Object v = values.get("ApiSnapshotUrl");
        return v instanceof java.lang.Object ? v : null;
    }

    public java.lang.Object getDownloadService() {
        Object v = values.get("DownloadService");
        return v instanceof java.lang.Object ? v : null;
    }

    public static com.taobao.taobaoavsdk.recycle.AppInitializer getInstance() {
        Object v = S_VALUES.get("Instance");
        return v instanceof com.taobao.taobaoavsdk.recycle.AppInitializer ? (com.taobao.taobaoavsdk.recycle.AppInitializer) v : null;
    }

    public java.lang.Object getSid() {
        Object v = values.get("Sid");
        return v instanceof java.lang.Object ? v : null;
    }

    public java.lang.Object getSubThreadHandler() {
        Object v = values.get("SubThreadHandler");
        return v instanceof java.lang.Object ? v : null;
    }

    public java.lang.Object getVideoAppKey() {
        Object v = values.get("VideoAppKey");
        return v instanceof java.lang.Object ? v : null;
    }

    public boolean isHitOdSecondsOn() {
        Object v = values.get("HitOdSecondsOn");
        return v instanceof Boolean ? (Boolean) v : false;
    }

    public com.taobao.taobaoavsdk.recycle.MediaPlayerRecycler obtainRecycler(java.lang.Object p0, java.lang.Object p1) {
        return null;
    }

    public com.taobao.taobaoavsdk.recycle.MediaPlayerRecycler obtainRecycler(java.lang.String p0, java.lang.Object p1) {
        return null;
    }

    public java.lang.Object queryANRInfo(android.content.Context p0, int p1, long p2, com.alibaba.android.dingtalk.diagnosis.base.ANRInfoCallback p3) {
        return null;
    }

    public java.lang.Object releaseRecycler(java.lang.Object p0, java.lang.Object p1) {
        return null;
    }

    public com.taobao.taobaoavsdk.recycle.MediaPlayerRecycler reuseRecycler(com.taobao.taobaoavsdk.recycle.MediaPlayerRecycler p0) {
        return null;
    }

    public java.lang.Object setEcode(java.lang.Object p0) {
        values.put("Ecode", p0);
        return null;
    }

    public java.lang.Object setEcode(java.lang.String p0) {
        values.put("Ecode", p0);
        return null;
    }

    public java.lang.Object setNetworkAdapter(java.lang.Object p0) {
        values.put("NetworkAdapter", p0);
        return null;
    }

    public java.lang.Object setPowerMsgAdapter(java.lang.Object p0) {
        values.put("PowerMsgAdapter", p0);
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

    public java.lang.Object setTLogAdapter(java.lang.Object p0) {
        values.put("TLogAdapter", p0);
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
