// Stand-in for the class com.taobao.android.mediapick.util.ThumbnailLoader of the media picker SDK (com.taobao.android.mediapick): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.android.mediapick.util;

public class ThumbnailLoader {

    public ThumbnailLoader() {
    }

    public ThumbnailLoader(android.app.Application p0) {

    }
}
