// Stand-in for the class com.taobao.trtc.api.ITrtcDataStream of the TRTC real-time call SDK (com.taobao.trtc): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.trtc.api;

public class ITrtcDataStream {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public ITrtcDataStream() {
    }

    public void sendDataFrame(com.taobao.trtc.api.TrtcDefines.TrtcDataFrame p0) {
    }

    public static interface Observer {

        void onDataChannelAvailable();

        void onDataChannelUnavailable();

        void onDataFrame(com.taobao.trtc.api.TrtcDefines.TrtcDataFrame p0);

        void onVideoFrame(com.taobao.trtc.api.TrtcDefines.TrtcVideoFrame p0);

        void onVideoSei(java.lang.String p0);
    }
}
