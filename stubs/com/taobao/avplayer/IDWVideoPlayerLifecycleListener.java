// Stand-in for the interface com.taobao.avplayer.IDWVideoPlayerLifecycleListener of the video player SDK (DW player, com.taobao.avplayer): only the members that the app calls.
// The app implements or calls it; no SDK is here to call it.
package com.taobao.avplayer;

public interface IDWVideoPlayerLifecycleListener {

    void onVideoClose();

    void onVideoComplete();

    void onVideoError(java.lang.Object p0, int p1, int p2);

    void onVideoFullScreen();

    void onVideoInfo(java.lang.Object p0, int p1, int p2);

    void onVideoNormalScreen();

    void onVideoPause(boolean p0);

    void onVideoPlay();

    void onVideoPrepared(java.lang.Object p0);

    void onVideoSeekTo(int p0);

    void onVideoStart();

    void onVideoTimeChanged(int p0);
}
