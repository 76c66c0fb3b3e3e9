// Stand-in for the class com.taobao.media.MediaAdapteManager of the media SDK (com.taobao.media): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.media;

public class MediaAdapteManager {
    public static com.taobao.media.MediaAdapteManager.MABTestAdapter mABTestAdapter;
    public static com.taobao.adapter.ConfigAdapter mConfigAdapter;
    public static java.lang.Object mMediaNetworkUtilsAdapter;

    public MediaAdapteManager() {
    }

    public static class MABTestAdapter {
        private final java.util.Map<String, Object> values = new java.util.HashMap<>();

        public MABTestAdapter() {
        }

        public java.lang.String getBucket(java.lang.String p0, java.lang.String p1) {
            return null;
        }
    }
}
