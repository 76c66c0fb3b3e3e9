// Stand-in for the class com.garbeto.rtc.packer.rtmp.RtmpPacker of the RTMP push SDK (com.garbeto): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.garbeto.rtc.packer.rtmp;

public class RtmpPacker {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public RtmpPacker() {
    }

    public java.lang.Object initAudioParams(int p0, int p1, boolean p2) {
        return null;
    }

    public java.lang.Object onAudioData(java.nio.ByteBuffer p0, android.media.MediaCodec.BufferInfo p1) {
        return null;
    }

    public java.lang.Object onVideoData(java.nio.ByteBuffer p0, android.media.MediaCodec.BufferInfo p1) {
        return null;
    }

    public java.lang.Object setPacketListener(java.lang.Object p0) {
        values.put("PacketListener", p0);
        return null;
    }

    public com.taobao.trtc.api.ITrtcOutputStream start() {
        return null;
    }

    public java.lang.Object stop() {
        return null;
    }
}
