// Stand-in for the class com.taobao.mrt.MRTServiceManager of the MRT on-device model runtime (com.taobao.mrt): only the members that the app calls.
// Values set are kept; the rest answers defaults.
// It lies in src/main/java because its members name the tree's classes.
package com.taobao.mrt;

public class MRTServiceManager {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();
    private static final java.util.Map<String, Object> S_VALUES = new java.util.concurrent.ConcurrentHashMap<>();
    private static MRTServiceManager sInstance;

    public MRTServiceManager() {
    }

    public com.taobao.mrt.service.DownloadService getDownloadService() {
        Object v = values.get("DownloadService");
        return v instanceof com.taobao.mrt.service.DownloadService ? (com.taobao.mrt.service.DownloadService) v : null;
    }

    public static com.taobao.mrt.MRTServiceManager getInstance() {
        Object v = S_VALUES.get("Instance");
        return v instanceof com.taobao.mrt.MRTServiceManager ? (com.taobao.mrt.MRTServiceManager) v : null;
    }
}
