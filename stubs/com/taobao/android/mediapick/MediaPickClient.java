// Stand-in for the class com.taobao.android.mediapick.MediaPickClient of the media picker SDK (com.taobao.android.mediapick): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.android.mediapick;

public class MediaPickClient {
    private static final java.util.Map<String, Object> S_VALUES = new java.util.concurrent.ConcurrentHashMap<>();

    public MediaPickClient() {
    }

    public static com.taobao.android.mediapick.IMediaPickClient create(android.app.Activity p0) {
        return null;
    }
}
