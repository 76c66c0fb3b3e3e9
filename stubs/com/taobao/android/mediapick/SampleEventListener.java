// Stand-in for the class com.taobao.android.mediapick.SampleEventListener of the media picker SDK (com.taobao.android.mediapick): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.android.mediapick;

public class SampleEventListener {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public SampleEventListener() {
    }

    public void onMediaClicked(com.taobao.android.mediapick.media.Media p0, int p1) {
    }
}
