// Stand-in for the class com.youku.laifeng.capture.controller.VideoController of the Laifeng live capture SDK (com.youku.laifeng): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.youku.laifeng.capture.controller;

public class VideoController {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public VideoController() {
    }

    public void setRecorderListener(java.lang.Object p0) {
        values.put("RecorderListener", p0);
    }
}
