// Stand-in for the class com.youku.laifeng.capture.video.FrameDrop of the Laifeng live capture SDK (com.youku.laifeng): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.youku.laifeng.capture.video;

public class FrameDrop {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public FrameDrop() {
    }

    public void clear() {
    }

    public boolean needDrop() {
        return false;
    }

    public int setVideoEncodeFps(int p0) {
        values.put("VideoEncodeFps", p0);
        return 0;
    }
}
