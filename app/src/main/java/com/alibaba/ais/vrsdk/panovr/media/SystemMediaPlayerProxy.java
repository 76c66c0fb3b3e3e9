/*
 * Wraps one Android MediaPlayer behind the proxy interface, forwarding each control call to it and
 * keeping its own play status alongside. The constructor makes this object the player's callback
 * target; each platform callback updates the status or buffer fraction, then hands this proxy, not
 * the MediaPlayer, to the matching listener if one is set. Status moves through idle, preparing,
 * ready, playing, paused and stopped via the control calls and callbacks, and becomes error on any
 * player error. After release the player is null, so calls that would reach it do nothing or
 * return zero or false.
 */
package com.alibaba.ais.vrsdk.panovr.media;

import android.media.MediaPlayer;
import android.util.Log;
import android.view.Surface;

/***
 * A Proxy for MediaPlayer provided by Android
 */
public final class SystemMediaPlayerProxy implements  MediaPlayer.OnBufferingUpdateListener,
                                                MediaPlayer.OnCompletionListener,
                                                MediaPlayer.OnErrorListener,
                                                MediaPlayer.OnInfoListener,
                                                MediaPlayer.OnPreparedListener,
                                                MediaPlayer.OnSeekCompleteListener,
                                                IMediaPlayerProxy {

    /**
     * Tag for the error log written in onError.
     */
    private static final String TAG = "SystemMediaPlayerProxy";
    /**
     * Starts as stopped but the constructor sets it to idle; release sets it back to stopped.
     */
    private PlayStatus mPlayStatus          = PlayStatus.STATUS_STOPPED;
    /**
     * Created once in the constructor and never replaced; reset reuses the same instance rather
     * than building a new player.
     */
    private MediaPlayer mMediaPlayer        = null;
    /**
     * Fraction from 0 to 1 set only by onBufferingUpdate; stop, reset and release leave the last
     * value in place.
     */
    private float       mBufferPercent      = 0;

    /**
     * One listener of each kind is held; a set call replaces the previous one, and setting null
     * stops forwarding of that callback.
     */
    private OnPreparedListener      mOnPreparedListener = null;
    private OnCompletionListener    mOnCompletionListener = null;
    private OnSeekCompleteListener  mOnSeekCompleteListener = null;
    private OnErrorListener         mOnErrorListener = null;
    private OnInfoListener          mOnInfoListener = null;

    /**
     * Registers this object for every player callback and translates them to the proxy listeners.
     */
    public SystemMediaPlayerProxy() {
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnPreparedListener(this);
        mMediaPlayer.setOnCompletionListener(this);
        mMediaPlayer.setOnBufferingUpdateListener(this);
        mMediaPlayer.setOnInfoListener(this);
        mMediaPlayer.setOnErrorListener(this);
        mMediaPlayer.setOnSeekCompleteListener(this);
        mPlayStatus = PlayStatus.STATUS_IDLE;
    }

    /**
     * Milliseconds from the player, or 0 once the player has been released.
     */
    public int getPosition() {
        return (mMediaPlayer != null ? mMediaPlayer.getCurrentPosition() : 0);
    }

    public void setPosition( int position ) {
        if (mMediaPlayer != null) {
            // The seek finishes asynchronously and is reported through onSeekComplete; the tracked
            // status is not touched here.
            mMediaPlayer.seekTo(position);
        }
    }

    public int getDuration() {
        return (mMediaPlayer != null ? mMediaPlayer.getDuration() : 0);
    }

    public void setSurface(Surface sf) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setSurface(sf);

        }
    }

    /**
     * Returns the status kept by this proxy, not one read back from the player, so it can say
     * paused even when the player was never playing.
     */
    public PlayStatus getPlayStatus() {
        return mPlayStatus;
    }

    /**
     * The status is left as it was, so prepare or prepareAsync must still run before start.
     */
    public void setDataSource (String stringUri) throws Exception {
        if (mMediaPlayer != null) {
            mMediaPlayer.setDataSource(stringUri);
        }
    }

    public void prepare() throws Exception {
        if (mMediaPlayer != null) {
            mMediaPlayer.prepare();
            // Synchronous prepare has finished when it returns, so the state goes straight to
            // ready.
            mPlayStatus = PlayStatus.STATUS_READY;
        }
    }

    public void prepareAsync() throws Exception  {
        if (mMediaPlayer != null) {
            mMediaPlayer.prepareAsync();
            // Ready is set later by onPrepared.
            mPlayStatus = PlayStatus.STATUS_PREPARING;
        }
    }

    /**
     * If the player throws, the assignment below is skipped and the previous status remains.
     */
    public void start() throws Exception {
        if (mMediaPlayer != null ) {
            mMediaPlayer.start();
            mPlayStatus = PlayStatus.STATUS_PLAYING;
        }
    }

    public void pause() {
        // The player is paused only when it is tracked as playing, yet the status always becomes
        // paused.
        if (mMediaPlayer != null && mPlayStatus == PlayStatus.STATUS_PLAYING) {
            mMediaPlayer.pause();
        }
        mPlayStatus = PlayStatus.STATUS_PAUSED;
    }

    /**
     * Asks the player directly, so the answer can differ from getPlayStatus.
     */
    public boolean isPlaying() {
        return (mMediaPlayer != null ? mMediaPlayer.isPlaying() : false);
    }

    public float getBufferPercent() {
        return mBufferPercent;
    }

    public void stop() {
        if (mMediaPlayer != null ) {
            mMediaPlayer.stop();
        }
        mPlayStatus = PlayStatus.STATUS_STOPPED;
    }

    /**
     * Returns the player to its idle state but leaves the tracked status unchanged, e.g. still
     * stopped after stop.
     */
    public void reset() {
        if (mMediaPlayer != null ) {
            mMediaPlayer.reset();
        }
    }

    public void release() {
        if (mMediaPlayer != null ) {
            mMediaPlayer.release();
            // Nulling the player turns every later call into a no-op or a zero return.
            mMediaPlayer = null;
            mPlayStatus = PlayStatus.STATUS_STOPPED;
        }

        // Listeners are dropped even if the player was already released.
        mOnPreparedListener = null;
        mOnCompletionListener = null;
        mOnInfoListener = null;
        mOnErrorListener = null;
        mOnSeekCompleteListener = null;
    }

    public void setOnPreparedListener(final OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    /**
     * Status becomes ready before the listener runs, so a listener that reads getPlayStatus
     * already sees ready and may start playback.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        mPlayStatus = PlayStatus.STATUS_READY;
        if (mOnPreparedListener != null) {
            mOnPreparedListener.onPrepared(this);
        }
    }

    public void setOnCompletionListener(final OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Completion is tracked as stopped, not as playback completed.
        mPlayStatus = PlayStatus.STATUS_STOPPED;
        if (mOnCompletionListener != null ) {
            mOnCompletionListener.onCompletion(this);
        }
    }

    public void setOnSeekCompleteListener(final OnSeekCompleteListener listener) {
        mOnSeekCompleteListener = listener;
    }

    /**
     * A finished seek changes no status; only the listener is told.
     */
    @Override
    public void onSeekComplete(MediaPlayer mp) {
        if (mOnSeekCompleteListener != null) {
            mOnSeekCompleteListener.onSeekComplete(this);
        }
    }

    public void setOnErrorListener(final OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.e(TAG, "MediaPlayer Error number: " + what + ", extra number:" + extra);
        mPlayStatus = PlayStatus.STATUS_ERROR;

        // Defaults to true so an error with no listener counts as handled.
        boolean ret = true;
        if (mOnErrorListener != null ) {
            ret = mOnErrorListener.onError(this, what, extra);
        }

        return ret;
    }

    public void setOnInfoListener(final OnInfoListener listener) {
        mOnInfoListener = listener;
    }

    /**
     * With no listener the info event is reported as not handled by returning false.
     */
    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        boolean ret = false;
        if(mOnInfoListener != null) {
            ret = mOnInfoListener.onInfo(this, what, extra);
        }
        return ret;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // Converts the platform's 0..100 value to 0..1, e.g. 45 becomes 0.45.
        mBufferPercent = percent / 100.0f;
    }
}
