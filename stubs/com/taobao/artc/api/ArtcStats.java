// Stand-in for the class com.taobao.artc.api.ArtcStats of the ARTC real-time call SDK (com.taobao.artc): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.artc.api;

public class ArtcStats {
    private static final java.util.Map<String, Object> S_VALUES = new java.util.concurrent.ConcurrentHashMap<>();
    public long duration;
    public com.taobao.artc.api.ArtcStats.LocalVideoStats localVideoStats;
    public com.taobao.artc.api.ArtcStats.NetworkStats networkStats;
    public com.taobao.artc.api.ArtcStats.RemoteVideoStats remoteVideoStats;
    public java.lang.Object rxBytes;
    public java.lang.Object rxKBitRate;
    public java.lang.Object txBytes;
    public java.lang.Object txKBitRate;

    public ArtcStats() {
    }

    public static void formatExtInfoMap(java.util.Map p0, java.lang.Object p1) {
    }

    public static class LocalVideoStats {
        public java.lang.Object height;
        public java.lang.Object sentBitrate;
        public java.lang.Object sentFrameRate;
        public java.lang.Object width;

        public LocalVideoStats() {
        }
    }

    public static class NetworkStats {
        public java.lang.Object audioRecvLostRate;
        public java.lang.Object audioRtt;
        public java.lang.Object audioSentLostRate;
        public java.lang.Object videoRecvLostRate;
        public java.lang.Object videoRtt;
        public java.lang.Object videoSentLostRate;

        public NetworkStats() {
        }
    }

    public static class RemoteVideoStats {
        public java.lang.Object delay;
        public java.lang.Object height;
        public java.lang.Object receivedBitrate;
        public java.lang.Object receivedFrameRate;
        public java.lang.Object width;

        public RemoteVideoStats() {
        }
    }
}
