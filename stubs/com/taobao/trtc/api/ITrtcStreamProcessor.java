// Stand-in for the class com.taobao.trtc.api.ITrtcStreamProcessor of the TRTC real-time call SDK (com.taobao.trtc): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.trtc.api;

public class ITrtcStreamProcessor {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public ITrtcStreamProcessor() {
    }

    public void setObserver(java.lang.Object p0) {
        values.put("Observer", p0);
    }

    public com.taobao.trtc.api.ITrtcOutputStream start(com.taobao.trtc.api.ITrtcInputStream p0, java.lang.String p1, java.lang.String p2) {
        return null;
    }

    public void stop(com.taobao.trtc.api.ITrtcOutputStream p0) {
    }

    public static interface Observer {

        default void OnError(java.lang.String streamId, int code, java.lang.String msg) {}

        default void OnStreamProcessStarted(java.lang.String streamId) {}

        default void OnStreamProcessStoped(java.lang.String streamId) {}

        default void onLinkLiveNeedMix(java.lang.String streamId, boolean needMix) {}
    }
}
