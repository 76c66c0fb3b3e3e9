// Stand-in for the class com.taobao.living.internal.codec.OnLocalMediaListener of the live push SDK (com.taobao.living): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.living.internal.codec;

public class OnLocalMediaListener {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public OnLocalMediaListener() {
    }

    public void onAudioDataUpdate(java.nio.ByteBuffer p0, android.media.MediaCodec.BufferInfo p1) {
    }

    public void onAudioFinish(boolean p0) {
    }

    public void onAudioFormatChange(android.media.MediaFormat p0) {
    }

    public void onVideoDataUpdate(long p0) {
    }

    public void onVideoFormatChange(android.media.MediaFormat p0) {
    }
}
