// Stand-in for the interface com.taobao.taolive.sdk.ui.component.dw.DWVideoLifecycleListenAdapter of the live-room SDK (com.taobao.taolive): only the members that the app calls.
// The app implements or calls it; no SDK is here to call it.
package com.taobao.taolive.sdk.ui.component.dw;

public interface DWVideoLifecycleListenAdapter {

    void onVideoClose();

    void onVideoComplete();

    void onVideoError(java.lang.Object p0, int p1, int p2);

    void onVideoFullScreen();

    void onVideoInfo(java.lang.Object p0, int p1, int p2);

    void onVideoNormalScreen();

    void onVideoPause(boolean p0);

    void onVideoPrepared(java.lang.Object p0);

    void onVideoProgressChanged(int p0, int p1, int p2);

    void onVideoSeekTo(int p0);
}
