// Stand-in for the class com.taobao.android.mediapick.BaseCellView of the media picker SDK (com.taobao.android.mediapick): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.android.mediapick;

public class BaseCellView {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public BaseCellView() {
    }

    public boolean enablePickAnimation() {
        return false;
    }

    public android.view.View getPickView() {
        Object v = values.get("PickView");
        return v instanceof android.view.View ? (android.view.View) v : null;
    }

    public void onBindView(com.taobao.android.mediapick.media.ImageMedia p0, boolean p1) {
    }

    public void onBindView(com.taobao.android.mediapick.media.MediaBucket p0, boolean p1) {
    }

    public void onBindView(com.taobao.android.mediapick.media.VideoMedia p0, boolean p1) {
    }

    public android.view.View onCreateView(android.app.Activity p0) {
        return null;
    }

    public android.view.View onCreateView(android.app.Activity p0, android.view.View p1) {
        return null;
    }

    public void playPickAnimation() {
    }
}
