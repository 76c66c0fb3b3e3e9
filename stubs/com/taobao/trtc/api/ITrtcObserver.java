// Stand-in for the class com.taobao.trtc.api.ITrtcObserver of the TRTC real-time call SDK (com.taobao.trtc): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.trtc.api;

public class ITrtcObserver {

    public ITrtcObserver() {
    }

    public static interface ICustomMessageObserver {

        void onRecvMessage(java.lang.String p0, java.lang.String p1);
    }

    public static interface IEngineEventObserver {

        void onEngineInitialized(boolean p0);

        default void onStartLiveSuccess(int code) {}

        default void onNetworkQuality(com.taobao.trtc.api.TrtcDefines.TrtcNetWorkQuality quality) {}

        default void onNetworkStats(com.taobao.trtc.api.TrtcDefines.TrtcNetworStats stats) {}

        default void onError(com.taobao.trtc.api.TrtcDefines.TrtcErrorEvent event, int code, java.lang.String msg) {}

        default void onMediaConnectionChange(com.taobao.trtc.api.TrtcDefines.TrtcMediaConnectionState state) {}
    }

    /** Told a stream's statistics. */
    public static interface IStatsObserver {

        void onStats(com.taobao.trtc.api.TrtcDefines.TrtcStatsEvent event);
    }
}
