package com.alipay.android.msp.framework.preload;

// Stand-in for the payment SDK class com.alipay.android.msp.framework.preload.PreloadManager (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class PreloadManager {
    private static final PreloadCache PRELOAD_CACHE = new PreloadCache();

    public static PreloadCache getPreloadCache() { return PRELOAD_CACHE; }

    // The values preloaded for the first request; nothing is preloaded here, so each answers empty.
    public static class PreloadCache {
        public java.lang.String getCachedVIData(java.lang.String userId, java.util.Map<java.lang.String, java.lang.String> recorder) { return ""; }
        public java.lang.String getCacheApDidTOKen(java.util.Map<java.lang.String, java.lang.String> recorder) { return ""; }
        public java.lang.String getCachedUserAgentByTypeV2(java.util.Map<java.lang.String, java.lang.String> recorder, boolean cache, java.lang.String apdidToken) { return ""; }
        public java.lang.String getCachedManufacturerAndModel(boolean cache, java.util.Map<java.lang.String, java.lang.String> recorder, boolean cacheUserAgent, java.lang.String apdidToken) { return ""; }
        public java.lang.String getCachedPa(java.util.Map<java.lang.String, java.lang.String> recorder, android.content.Context context) { return ""; }
        public java.lang.String getCacheDecay(java.util.Map<java.lang.String, java.lang.String> recorder) { return ""; }
        public java.lang.String getCachedHasAlipayString(android.content.Context context, java.util.Map<java.lang.String, java.lang.String> recorder) { return ""; }
        public java.lang.String getCachedHasCertPayString(android.content.Context context, java.util.Map<java.lang.String, java.lang.String> recorder) { return ""; }
        public java.lang.String assembleLog(java.util.Map<java.lang.String, java.lang.String> recorder, android.content.Context context) { return ""; }
    }
}
