// Stand-in for the class com.taobao.trtc.api.TrtcDefines of the TRTC real-time call SDK (com.taobao.trtc): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.trtc.api;

public class TrtcDefines {
    public static java.lang.Object TrtcMediaConnectionState;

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

    public static class TrtcMediaConnectionState {

        public TrtcMediaConnectionState() {
        }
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

    public static class TrtcVideoFrame {
        public int height;
        public int width;

        public TrtcVideoFrame() {
        }
    }
}
