// Stand-in for the class com.taobao.media.MediaEncoder of the media SDK (com.taobao.media): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.media;

public class MediaEncoder {
    private static final java.util.Map<String, Object> S_VALUES = new java.util.concurrent.ConcurrentHashMap<>();

    public MediaEncoder() {
    }

    public static java.lang.Object registerNativeListener(com.taobao.media.MediaEncoder.OnNativeListener p0, android.content.Context p1) {
        return null;
    }

    public static interface OnNativeListener {

        void ndkNotify();

        void ndkNotify(int p0, int p1);
    }
}
