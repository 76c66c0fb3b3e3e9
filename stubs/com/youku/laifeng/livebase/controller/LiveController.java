// Stand-in for the class com.youku.laifeng.livebase.controller.LiveController of the Laifeng live capture SDK (com.youku.laifeng): only the members that the app calls.
// No engine or server is here: nothing connects; values set are kept. startLive reports to the live listener, on the
// main thread, that the stream could not connect.
package com.youku.laifeng.livebase.controller;

public class LiveController {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public LiveController() {
    }

    public LiveController(android.content.Context p0) {
        values.put("arg0", p0);
    }

    public void pauseLive() {
    }

    public void releaseLive() {
    }

    public void resumeLive() {
    }

    public void setAudioAec(boolean p0) {
        values.put("AudioAec", p0);
    }

    public void setLiveListener(com.youku.laifeng.livebase.listener.OnLiveListener p0) {
        values.put("LiveListener", p0);
    }

    public void setStreamInfo(com.youku.laifeng.livebase.data.StreamInfo p0) {
        values.put("StreamInfo", p0);
    }

    public void startLive() {
        Object l = values.get("LiveListener");
        if (!(l instanceof com.youku.laifeng.livebase.listener.OnLiveListener)) {
            return;
        }
        final com.youku.laifeng.livebase.listener.OnLiveListener listener = (com.youku.laifeng.livebase.listener.OnLiveListener) l;
        new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStartError(com.youku.laifeng.livebase.listener.StartError.CONNECT_ERROR);
            }
        });
    }

    public void stopLive() {
    }
}
