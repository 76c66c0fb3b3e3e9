// Stand-in for the class com.taobao.taobaoavsdk.recycle.MediaPlayerRecycler of the AV SDK player (com.taobao.taobaoavsdk): only the members that the app calls.
// No player engine is here: nothing is decoded or shown; values set are kept.
package com.taobao.taobaoavsdk.recycle;

public class MediaPlayerRecycler {
    public boolean mLastPausedState;
    public int mLastPosition;
    public int mPlayState;
    public boolean mRecycled;
    public int mStateBeforeRelease;
    public java.lang.String mToken;
    public boolean paused;
    public int pendingAction;
    public tv.danmaku.ijk.media.player.AbstractMediaPlayer player;
    public boolean recycled;
    public int seekPosition;
    public int state;
    public boolean token;
    public float volume;

    public MediaPlayerRecycler() {
    }

    /** The view that owns a recycled player: it builds the player again, releases it, and tells its state. */
    public static interface OnRecycleListener {
        tv.danmaku.ijk.media.player.AbstractMediaPlayer initPlayer();

        void release(boolean clearTargetState);

        int getDestoryState();
    }
}
