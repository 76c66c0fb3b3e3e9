// Stand-in for the class com.taobao.trtc.api.TrtcDefines of the TRTC real-time call SDK (com.taobao.trtc): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.trtc.api;

public class TrtcDefines {
    public TrtcDefines() {
    }

    public static class TrtcAnswerType {

        public TrtcAnswerType() {
        }
    }

    public static class TrtcDataFrame {
        public byte[] data;

        public TrtcDataFrame() {
        }
    }

    public static class TrtcErrorEvent {

        public TrtcErrorEvent() {
        }
    }

    public static class TrtcLiveResolutionType {

        public TrtcLiveResolutionType() {
        }
    }

    public enum TrtcMediaConnectionState {
        E_MEDIA_CONNECTION_TIMEOUT
    }

    public static class TrtcNetWorkQuality {

        public TrtcNetWorkQuality() {
        }
    }

    public static class TrtcNetworStats {
        public java.lang.String availableBandwidth;
        public java.lang.String totalRxKbps;
        public java.lang.String totalTxKbps;

        public TrtcNetworStats() {
        }
    }

    /** One stream's numbers of a statistics report. */
    public static class TrtcStreamStats {
        public int sendBitrate;
        public int sendFps;
        public int recvBitrate;
        public int recvFps;
        public int lostRate;
        public int volumeStats;
    }

    /** A statistics report: the local and remote video and audio streams. */
    public static class TrtcStatsEvent {
        public TrtcStreamStats localVideoStats = new TrtcStreamStats();
        public TrtcStreamStats localAudioStats = new TrtcStreamStats();
        public TrtcStreamStats remoteVideoStats = new TrtcStreamStats();
        public TrtcStreamStats remoteAudioStats = new TrtcStreamStats();
    }

    public static class TrtcVideoFrame {
        public int height;
        public int width;

        public TrtcVideoFrame() {
        }
    }
}
