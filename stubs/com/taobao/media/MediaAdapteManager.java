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

        public MABTestAdapter() {
        }
    }
}
