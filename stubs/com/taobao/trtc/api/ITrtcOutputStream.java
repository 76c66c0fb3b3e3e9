// Stand-in for the class com.taobao.trtc.api.ITrtcOutputStream of the TRTC real-time call SDK (com.taobao.trtc): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.trtc.api;

public class ITrtcOutputStream {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public ITrtcOutputStream() {
    }

    public void setObserver(java.lang.Object p0) {
        values.put("Observer", p0);
    }

    public java.lang.Object setStatsObserver(com.taobao.trtc.api.ITrtcObserver.IStatsObserver p0) {
        values.put("StatsObserver", p0);
        return null;
    }

    public java.lang.String streamId() {
        return null;
    }

    public static interface Observer {
    }
}
