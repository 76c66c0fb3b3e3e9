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
    }
}
