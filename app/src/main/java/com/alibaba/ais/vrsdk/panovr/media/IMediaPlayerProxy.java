/*
 * Declares a media player abstraction that takes a file path and a Surface to render video into,
 * reports position, duration, buffering and a PlayStatus, and offers both blocking and
 * asynchronous preparation. Events come back through the nested listener interfaces. Each listener
 * is handed the proxy itself rather than a platform player, so callers work only against this
 * interface.
 */
package com.alibaba.ais.vrsdk.panovr.media;

import android.view.Surface;

/**
 * Proxy to MediaPlayer
 */

public interface IMediaPlayerProxy {
    void setDataSource(String filePath) throws Exception;
    void setSurface(Surface sf);

    int getPosition();
    void setPosition(int position);
    int getDuration();

    PlayStatus getPlayStatus();
    void prepare() throws Exception;
    void prepareAsync() throws Exception;
    void start() throws Exception;
    void pause();
    void stop();
    boolean isPlaying();
    float getBufferPercent();

    void reset();
    void release();
    void setOnSeekCompleteListener(final OnSeekCompleteListener listener);
    void setOnPreparedListener(final OnPreparedListener listener);
    void setOnCompletionListener(final OnCompletionListener listener);
    void setOnErrorListener(final OnErrorListener listener);
    void setOnInfoListener(final OnInfoListener listener);

    public static interface OnPreparedListener {
        void onPrepared(final IMediaPlayerProxy mp);
    }

    public static interface OnCompletionListener {
        void onCompletion(final IMediaPlayerProxy mp);
    }

    /**
     * The what and extra codes are passed through as plain ints; this interface gives them no
     * meaning of its own.
     */
    public static interface OnErrorListener {
        boolean onError(final IMediaPlayerProxy mp, int what, int extra);
    }

    public static interface OnInfoListener {
        boolean onInfo(final IMediaPlayerProxy mp, int what, int extra);
    }

    public static interface OnSeekCompleteListener {
        void onSeekComplete(final IMediaPlayerProxy mp);
    }
}
