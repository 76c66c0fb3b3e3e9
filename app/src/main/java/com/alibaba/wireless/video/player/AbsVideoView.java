/*
 * Abstract video player: subclasses supply the rendered View and the playback controls, and
 * callers register one IOnVideoStatusListener, which the player's event handlers call back into.
 */
package com.alibaba.wireless.video.player;

import android.view.View;

public abstract class AbsVideoView {
    public IOnVideoStatusListener statusListener;

    public abstract View getVideoView();

    public abstract void start();

    public abstract void pause();

    public abstract boolean isPlaying();

    public abstract void stop();
    public abstract void release();

    public final void setStatusListener(IOnVideoStatusListener listener) {
        statusListener = listener;
    }

    /**
     * The handlers call these only when a listener is set. onTimeUpdate receives whole seconds,
     * and onError receives the player's extra code.
     */
    public interface IOnVideoStatusListener {
        void onFirstFrameRendered();

        void onStalled();

        void onBufferEnd();

        void onStart();
        void onPause();
        void onComplete();
        void onTimeUpdate(long second);
        void onPrepared();
        void onError(long aErrorCode);
    }
}
