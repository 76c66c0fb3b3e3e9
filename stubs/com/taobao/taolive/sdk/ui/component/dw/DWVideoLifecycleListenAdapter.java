// Stand-in for the class com.taobao.taolive.sdk.ui.component.dw.DWVideoLifecycleListenAdapter of the live-room SDK (com.taobao.taolive): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.taolive.sdk.ui.component.dw;

public class DWVideoLifecycleListenAdapter {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public DWVideoLifecycleListenAdapter() {
    }

    public void onVideoClose() {
    }

    public void onVideoComplete() {
    }

    public void onVideoError(java.lang.Object p0, int p1, int p2) {
    }

    public void onVideoFullScreen() {
    }

    public void onVideoInfo(java.lang.Object p0, int p1, int p2) {
    }

    public void onVideoNormalScreen() {
    }

    public void onVideoPause(boolean p0) {
    }

    public void onVideoPrepared(java.lang.Object p0) {
    }

    public void onVideoProgressChanged(int p0, int p1, int p2) {
    }

    public void onVideoSeekTo(int p0) {
    }

    public void onVideoStart() {
    }
}
