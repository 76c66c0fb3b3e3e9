// Stand-in for the class com.garbeto.rtc.sender.rtmp.RtmpSender of the RTMP push SDK (com.garbeto): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.garbeto.rtc.sender.rtmp;

public class RtmpSender {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public RtmpSender() {
    }

    public RtmpSender(java.lang.String p0) {
        values.put("arg0", p0);
    }

    public java.lang.Object connect() {
        return null;
    }

    public java.lang.Object onData(byte[] p0, int p1) {
        return null;
    }

    public java.lang.Object setAudioParams(int p0, int p1, boolean p2) {
        return null;
    }

    public java.lang.Object setSenderListener(com.garbeto.rtc.sender.rtmp.RtmpSender.OnSenderListener p0) {
        values.put("SenderListener", p0);
        return null;
    }

    public java.lang.Object setVideoParams(java.lang.Object p0, java.lang.Object p1) {
        return null;
    }

    public com.taobao.trtc.api.ITrtcOutputStream start() {
        return null;
    }

    public java.lang.Object stop() {
        return null;
    }

    public static interface OnSenderListener {
    }
}
