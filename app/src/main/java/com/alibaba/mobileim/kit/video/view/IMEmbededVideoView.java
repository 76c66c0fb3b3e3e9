/*
 * Plays one video into a TextureView's surface through a MediaPlayer and tracks playback in a
 * small state machine held in mCurrentState. The expected order is: construct with the
 * TextureView, set the URI, mute and looping options, wait for onSurfaceTextureAvailable
 * (signalled through OnTSurfaceCreatedListener), then call openVideo. openVideo builds a fresh
 * player, prepares it asynchronously and starts playback as soon as it is prepared. start, pause,
 * restart and the state queries act only in the states isInPlaybackState allows. Destroying the
 * surface stops and releases the player and resets the state to STATE_IDLE.
 */
package com.alibaba.mobileim.kit.video.view;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Surface;
import android.view.TextureView;

import com.alibaba.mobileim.channel.util.WxLog;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class IMEmbededVideoView implements TextureView.SurfaceTextureListener {

    private MediaPlayer mMediaPlayer;
    private Uri mUri;
    private boolean mSurfaceCreated = false;
    private boolean mMute = false;
    private boolean mLooping = false;

    /**
     * Holds one of the STATE_ constants below and starts at STATE_IDLE.
     */
    private int mCurrentState = 0;
    // 当前播放的状态
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_PLAYBACK_COMPLETED = 5;

    private OnTSurfaceCreatedListener mOnTSurfaceCreatedListener;
    private OnTPreparedListener mOnTPreparedListener;
    private OnTCompletionListener mOnTCompletionListener;
    private OnTErrorListener mOnTErrorListener;
    private OnTSurfaceDestroyedListener mOnTSurfaceDestroyedListener;
    private Surface mSurface;

    static {
        ReportUtil.addClassCallTime(1596138145);
        ReportUtil.addClassCallTime(714349968);
    }

    public IMEmbededVideoView(TextureView textureView) {
        if (textureView != null) {
            textureView.setSurfaceTextureListener(this);
        }
    }

    public void setVideoPath(String videoPath) {
        this.setVideoURI(Uri.parse(videoPath));
    }

    public void setVideoURI(Uri uri) {
        mUri = uri;
    }

    public void setLooping(boolean looping) {
        mLooping = looping;
    }

    public void setMute(boolean isMute) {
        mMute = isMute;
    }

    public int getVideoState() {
        return mCurrentState;
    }

    // 当前是否是播放状态
    private boolean isInPlaybackState() {
        // True for STATE_PREPARED, STATE_PLAYING, STATE_PAUSED and STATE_PLAYBACK_COMPLETED while
        // a player exists, so start() can also replay after completion.
        return (mMediaPlayer != null && mCurrentState != STATE_ERROR && mCurrentState != STATE_IDLE && mCurrentState != STATE_PREPARING);
    }

    // 是否正在播放
    public boolean isPlaying() {
        return isInPlaybackState() && mMediaPlayer.isPlaying();
    }

    // 是否暂停状态
    public boolean isPaused() {
        return mMediaPlayer != null && STATE_PAUSED == mCurrentState;
    }
    
    //是否播放完成
    public boolean isCompletion() {
        return mMediaPlayer != null && STATE_PLAYBACK_COMPLETED == mCurrentState;
    }

    // 是否错误或者IDLE状态
    public boolean isErrorOrIdle() {
        return mMediaPlayer == null || STATE_ERROR == mCurrentState || STATE_IDLE == mCurrentState;
    }

    // 释放mediaPlayer
    private void release() {
        // With no URI set, this only marks STATE_ERROR and returns before touching the player.
        if (mUri == null) {
            mCurrentState = STATE_ERROR;
            return;
        }
        if (mMediaPlayer != null) {
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mCurrentState = STATE_IDLE;
    }

    // 开始播放
    public void start() {
        if (isInPlaybackState()) {
            mMediaPlayer.start();
            mCurrentState = STATE_PLAYING;
        }
    }

    // 重新开始播放
    public void restart() {
        if (isInPlaybackState()) {
            mMediaPlayer.seekTo(0);
            mMediaPlayer.start();
            mCurrentState = STATE_PLAYING;

        }
    }

    // 暂停播放
    public void pause() {
        // Only a player that is really playing is paused, so calling this in STATE_PREPARED leaves
        // the state unchanged.
        if (isInPlaybackState() && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            mCurrentState = STATE_PAUSED;
        }
    }
    public void openVideo(final Activity activity) {
        if (activity != null) {
            // Does nothing until the surface exists; callers should wait for OnSurfaceCreated
            // before opening.
            if (mSurfaceCreated && mSurface != null) {
                try {
                    release();
                    mMediaPlayer = new MediaPlayer();
                    mMediaPlayer.setDataSource(activity, mUri);
                    mMediaPlayer.setSurface(mSurface);
                    mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    // Volume is applied only here, so setMute takes effect at the next openVideo.
                    if (mMute) {
                        mMediaPlayer.setVolume(0, 0);
                    } else {
                        mMediaPlayer.setVolume(1, 1);
                    }
                    mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            mCurrentState = STATE_PREPARED;
                            // 准备播放完成的回调
                            if (mOnTPreparedListener != null) {
                                mOnTPreparedListener.onPrepared();
                            }
                            // Playback begins automatically once preparation finishes, right after
                            // the prepared listener runs.
                            start();
                        }
                    });
                    mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            mCurrentState = STATE_PLAYBACK_COMPLETED;
                            // 播放完成的回调
                            if (mOnTCompletionListener != null) {
                                mOnTCompletionListener.onCompletion();
                            }
                            // 是否要求循环播放
                            if (mLooping) {
                                // STATE_PLAYBACK_COMPLETED counts as a playback state, so start()
                                // succeeds and the state returns to STATE_PLAYING after the
                                // completion listener has already fired.
                                mMediaPlayer.seekTo(0);
                                start();
                            }
                        }
                    });
                    mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                        
                        @Override
                        public boolean onError(MediaPlayer player, int what, int extra) {
                            mCurrentState = STATE_ERROR;
                            if (mOnTErrorListener != null) {
                                mOnTErrorListener.onError();
                            }
                            // Returning true marks the error as handled, so MediaPlayer does not
                            // go on to call the completion listener after an error.
                            return true;
                        }
                    });
                    mMediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {

                        @Override
                        public void onSeekComplete(MediaPlayer mp) {
                            WxLog.i("seekbar", "pro2=" + mp.getCurrentPosition());
                        }
                    });
                    mMediaPlayer.prepareAsync();
                    // The state is set after prepareAsync returns. If any setup step throws, the
                    // player is released, the state becomes STATE_ERROR and the error listener is called.
                    mCurrentState = STATE_PREPARING;
                } catch (Exception e) {
                    e.printStackTrace();
                    if (mMediaPlayer != null) {
                        mMediaPlayer.release();
                        mMediaPlayer = null;
                    }
                    mCurrentState = STATE_ERROR;
                    if (mOnTErrorListener != null) {
                        mOnTErrorListener.onError();
                    }
                }
            }
        }
    }
    
    public void stopVideo() {

        if (null != mMediaPlayer) {

            // Stops only when playing, then resets and releases the player in every case and
            // returns to STATE_IDLE.
            if (mMediaPlayer.isPlaying() || isPlaying()) {
                mMediaPlayer.stop();
            }
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mCurrentState = STATE_IDLE;

    }

    public void resetProgress() {
        if (mMediaPlayer != null) {
            // Rewinds and pauses; only STATE_PLAYING changes to STATE_PAUSED, so for example
            // STATE_PLAYBACK_COMPLETED stays as it is.
            mMediaPlayer.seekTo(0);
            mMediaPlayer.pause();
            if (mCurrentState == STATE_PLAYING) {
                mCurrentState = STATE_PAUSED;
            }
        }

    }

    public void setProgress(float pro) {
        if (mMediaPlayer != null) {
            // pro is a fraction of the duration in milliseconds: pro 0.5 with a 10000 ms video
            // seeks to 5000.
            int p = (int) (pro * mMediaPlayer.getDuration());
            WxLog.i("seekbar", "pro1=" + p);
            mMediaPlayer.seekTo(p);
        }
    }

    public void setOnTSurfaceCreatedListener(
            OnTSurfaceCreatedListener onTSurfaceCreatedListener) {
        mOnTSurfaceCreatedListener = onTSurfaceCreatedListener;
    }

    public void setOnTPreparedListener(OnTPreparedListener onTPrepareListener) {
        mOnTPreparedListener = onTPrepareListener;
    }

    public void setOnTCompletionListener(OnTCompletionListener onTCompletionListener) {
        mOnTCompletionListener = onTCompletionListener;
    }

    public void setOnTErrorListener(OnTErrorListener onTErrorListener) {
        mOnTErrorListener = onTErrorListener;
    }

    public void setOnTSurfaceDestroyedListener(
            OnTSurfaceDestroyedListener onTSurfaceDestroyedListener) {
        mOnTSurfaceDestroyedListener = onTSurfaceDestroyedListener;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width,
            int height) {

        // 具备播放视频的条件
        mSurface = new Surface(surface);
        // openVideo checks both this flag and mSurface before creating a player.
        mSurfaceCreated = true;
        if (mOnTSurfaceCreatedListener != null) {
            mOnTSurfaceCreatedListener.OnSurfaceCreated();
        }

    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width,
            int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // The player is stopped before the surface is released so it no longer renders into it.
        stopVideo();
        mSurfaceCreated = false;
        if (mSurface != null) {
            mSurface.release();
        }
        mSurface = null;
        if (mOnTSurfaceDestroyedListener != null) {
            mOnTSurfaceDestroyedListener.OnSurfaceDestroyed();
        }
        // Returning true tells the TextureView to release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    public interface OnTSurfaceCreatedListener {
        void OnSurfaceCreated();
    }

    public interface OnTPreparedListener {
        void onPrepared();
    }

    public interface OnTCompletionListener {
        void onCompletion();
    }

    public interface OnTErrorListener {
        void onError();
    }

    public interface OnTSurfaceDestroyedListener {
        void OnSurfaceDestroyed();
    }

}
