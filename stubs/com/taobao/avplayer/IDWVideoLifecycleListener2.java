// Stand-in for the interface com.taobao.avplayer.IDWVideoLifecycleListener2 of the video player SDK (DW player, com.taobao.avplayer): only the members that the app calls.
// The app implements or calls it; no SDK is here to call it.
package com.taobao.avplayer;

public interface IDWVideoLifecycleListener2 {

    void onVideoClose();

    void onVideoComplete();

    void onVideoError(java.lang.Object p0, int p1, int p2);

    void onVideoInfo(java.lang.Object p0, long p1, long p2, long p3, java.lang.Object p4);

    void onVideoPause(boolean p0);

    void onVideoPlay();

    void onVideoPrepared(java.lang.Object p0);

    void onVideoProgressChanged(int p0, int p1, int p2);

    void onVideoScreenChanged(com.taobao.avplayer.DWVideoScreenType p0);

    void onVideoSeekTo(int p0);

    void onVideoStart();
}
