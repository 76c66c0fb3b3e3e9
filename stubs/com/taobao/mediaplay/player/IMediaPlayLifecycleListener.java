// Stand-in for the interface com.taobao.mediaplay.player.IMediaPlayLifecycleListener of the media player SDK (com.taobao.mediaplay): only the members that the app calls.
// The app implements or calls it; no SDK is here to call it.
package com.taobao.mediaplay.player;

public interface IMediaPlayLifecycleListener {

    void onMediaClose();

    void onMediaComplete();

    void onMediaError(tv.danmaku.ijk.media.player.IMediaPlayer p0, int p1, int p2);

    void onMediaInfo(tv.danmaku.ijk.media.player.IMediaPlayer p0, long p1, long p2, long p3, java.lang.Object p4);

    void onMediaPause(boolean p0);

    void onMediaPlay();

    void onMediaPrepared(tv.danmaku.ijk.media.player.IMediaPlayer p0);

    void onMediaProgressChanged(int p0, int p1, int p2);

    void onMediaScreenChanged(com.taobao.mediaplay.MediaPlayScreenType p0);

    void onMediaSeekTo(int p0);

    void onMediaStart();
}
