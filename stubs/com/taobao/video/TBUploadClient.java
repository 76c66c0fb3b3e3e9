// Stand-in for the class com.taobao.video.TBUploadClient of the video SDK (com.taobao.video): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.video;

public class TBUploadClient {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();
    private static final java.util.Map<String, Object> S_VALUES = new java.util.concurrent.ConcurrentHashMap<>();
    private static TBUploadClient sInstance;

    public TBUploadClient() {
    }

    public static com.taobao.video.TBUploadClient getInstance() {
        Object v = S_VALUES.get("Instance");
        if (v instanceof com.taobao.video.TBUploadClient) {
            return (com.taobao.video.TBUploadClient) v;
        }
        // The SDK's client is a singleton: one is made at the first call.
        synchronized (TBUploadClient.class) {
            if (sInstance == null) {
                sInstance = new TBUploadClient();
            }
            return sInstance;
        }
    }

    public int upGetErrorCode() {
        return 0;
    }

    public int upGetProgress() {
        return 0;
    }

    public void upInitialize(int p0) {
    }

    public void upRelease() {
    }

    public java.lang.String upResumeLastTask(java.lang.String p0, long p1) {
        return null;
    }

    public void upSetConfigPath(java.lang.String p0) {
    }

    public void upSetUploadEnv(int p0) {
    }

    public java.lang.String upStartFileUpload(java.lang.String p0) {
        return null;
    }

    public void upStop() {
    }
}
