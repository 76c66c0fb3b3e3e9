// Stand-in for the class com.youku.laifeng.livebase.listener.OnLiveListener of the Laifeng live capture SDK (com.youku.laifeng): only the members that the app calls.
// No engine or server is here: nothing connects; values set are kept.
package com.youku.laifeng.livebase.listener;

public class OnLiveListener {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public OnLiveListener() {
    }

    public void onConnecting() {
    }

    public void onLiving() {
    }

    public void onReLiving() {
    }

    public void onReconnecting() {
    }

    public void onStartError(com.youku.laifeng.livebase.listener.StartError p0) {
    }

    public void onStop(java.lang.Object p0) {
    }

    public void onVideoSendingStatus(int p0, float p1, int p2) {
    }
}
