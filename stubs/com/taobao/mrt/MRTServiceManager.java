// Stand-in for the class com.taobao.mrt.MRTServiceManager of the MRT on-device model runtime (com.taobao.mrt): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.mrt;

public class MRTServiceManager {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();
    private static final java.util.Map<String, Object> S_VALUES = new java.util.concurrent.ConcurrentHashMap<>();
    private static MRTServiceManager sInstance;

    public MRTServiceManager() {
    }

    public java.lang.Object getDownloadService() {
        Object v = values.get("DownloadService");
        return v instanceof java.lang.Object ? (java.lang.Object) v : null;
    }

    public static com.taobao.mrt.MRTServiceManager getInstance() {
        Object v = S_VALUES.get("Instance");
        return v instanceof com.taobao.mrt.MRTServiceManager ? (com.taobao.mrt.MRTServiceManager) v : null;
    }
}
