// Stand-in for the class com.taobao.media.MediaEncoderMgr of the media SDK (com.taobao.media): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.media;

public class MediaEncoderMgr {
    private static final java.util.Map<String, Object> S_VALUES = new java.util.concurrent.ConcurrentHashMap<>();

    public MediaEncoderMgr() {
    }

    public static java.lang.Object Finish() {
        return null;
    }

    /** Samples the native AAC encoder takes per input frame (one AAC frame is 1024 samples). */
    public static int InputSamples() {
        return 1024;
    }

    public static java.lang.Object mergeMp4Files(java.lang.String[] p0, java.lang.String p1) {
        return null;
    }
}
