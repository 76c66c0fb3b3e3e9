// Stand-in for the class com.taobao.trtc.api.ITrtcInputStream of the TRTC real-time call SDK (com.taobao.trtc): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.trtc.api;

public class ITrtcInputStream extends ITrtcDataStream {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public ITrtcInputStream() {
    }

    public void inputSei(java.lang.String p0, boolean p1) {
    }

    public void setDataStreamObserver(java.lang.Object p0) {
        values.put("DataStreamObserver", p0);
    }

    public java.lang.Object setStatsObserver(com.taobao.trtc.api.ITrtcObserver.IStatsObserver p0) {
        values.put("StatsObserver", p0);
        return null;
    }

    public static interface Observer {

        void onVideoInputInitialized(android.view.Surface p0);

        void onVideoInputStarted();

        void onVideoInputStoped();
    }
}
