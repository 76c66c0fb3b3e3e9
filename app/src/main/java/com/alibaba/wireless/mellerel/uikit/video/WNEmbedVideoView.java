/*
 * Plays a video from a URI onto a TextureView's surface with a MediaPlayer, using an int state
 * that follows the player's lifecycle. The constructor registers this object for surface
 * callbacks. onSurfaceTextureAvailable keeps the texture and wraps it in a Surface. openVideo then
 * builds a fresh player on that Surface and prepares it asynchronously. The prepared callback
 * sizes an optional SeekBar and starts playback. While the video plays, a Handler runnable pushes
 * the position to the SeekBar and the progress listener. Callers must set the URI and wait for the
 * surface before calling openVideo.
 */
package com.alibaba.wireless.mellerel.uikit.video;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.view.Surface;
import android.view.TextureView;
import android.widget.SeekBar;

import androidx.annotation.RequiresApi;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.mellerel.uikit.video.protocol.IWNOnCompletionListener;
import com.alibaba.wireless.mellerel.uikit.video.protocol.IWNOnPreparedListener;
import com.alibaba.wireless.mellerel.uikit.video.protocol.IWNOnProgressListener;
import com.alibaba.wireless.mellerel.uikit.video.protocol.IWNOnSurfaceCreateListener;
import com.alibaba.wireless.mellerel.uikit.video.protocol.IWNOnVideoSizeListener;

public class WNEmbedVideoView implements TextureView.SurfaceTextureListener, SeekBar.OnSeekBarChangeListener {
    /**
     * release and stopVideo write the raw values -1 and 0, which are the same as ERROR and IDLE.
     */
    private final int STATE_ERROR = -1;
    private final int STATE_IDLE = 0;
    private final int STATE_PREPARING = 1;
    private final int STATE_PREPARED = 2;
    private final int STATE_PLAYING = 3;
    private final int STATE_PAUSED = 4;
    private final int STATE_PLAYBACK_COMPLETED = 5;

    private boolean mLooping = false;
    /**
     * Set by the first surface callback and required by openVideo.
     */
    private boolean mSurfaceCreated = false;

    private int mCurrentState = STATE_IDLE;
    /**
     * Starts at 0, so playback is silent until setVolume is called; the value is applied when a
     * player is opened and again on every start.
     */
    private float mVolume = 0;
    private TextureView mTextureView;
    private MediaPlayer mMediaPlayer;
    private Surface mSurface;
    private SurfaceTexture mSurfaceTexture;
    private Uri mUri;
    private SeekBar seekBar;
    private IWNOnCompletionListener mOnCompletionListener;
    private IWNOnPreparedListener mOnPreparedListener;
    private IWNOnSurfaceCreateListener mOnSurfaceCreatedListener;
    private IWNOnProgressListener mOnProgressListener;
    private IWNOnVideoSizeListener mOnVideoSizeListener;

    /**
     * A plain Handler() binds to the Looper of the thread that constructs this object, so the
     * progress runnable runs on that thread.
     */
    private Handler handler = new Handler();
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (seekBar != null && mMediaPlayer != null) {
                // The SeekBar max is the duration in ms, so this position in ms maps straight to
                // the bar: 12000 of 30000 ms fills 40 percent.
                seekBar.setProgress(mMediaPlayer.getCurrentPosition());
            }
            //videoview回调
            if (mOnProgressListener != null && mMediaPlayer != null) {
                mOnProgressListener.onProgress(mMediaPlayer.getCurrentPosition(), mMediaPlayer.getDuration());
            }
            // The runnable reschedules itself every 50 ms only while the player is playing; after
            // a pause or completion it stops until start or restart posts it again.
            if (handler != null && runnable != null && isPlaying()) {
                handler.postDelayed(this, 50);
            }
        }
    };

    public WNEmbedVideoView(TextureView textureView) {
        mTextureView = textureView;
        if (textureView != null) {
            textureView.setSurfaceTextureListener(this);
        }
    }

    private boolean isInPlaybackState() {
        // True in PREPARED, PLAYING, PAUSED and PLAYBACK_COMPLETED, the states in which the player
        // accepts start, seek and pause.
        return (mMediaPlayer != null &&
            mCurrentState != STATE_ERROR &&
            mCurrentState != STATE_IDLE &&
            mCurrentState != STATE_PREPARING);
    }


    private void release() {
        // With no URI, only the state changes, to ERROR; with a URI, the current player is reset,
        // released and dropped, and the state returns to IDLE.
        if (mUri == null) {
            mCurrentState = -1;
        } else {
            if (mMediaPlayer != null) {
                mMediaPlayer.reset();
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
            mCurrentState = 0;
        }
    }

    /**
     * Stops the pending progress updates without touching the player.
     */
    public void clear() {
        if (handler == null) {
            return;
        }
        if (runnable == null) {
            return;
        }
        handler.removeCallbacks(runnable);
    }

    public boolean isCompletion() {
        return (mMediaPlayer != null && STATE_PLAYBACK_COMPLETED == mCurrentState);
    }

    public boolean isErrorOrIdle() {
        // Also reports true when no player exists at all.
        if (mMediaPlayer != null && STATE_ERROR != mCurrentState && STATE_IDLE != mCurrentState) {
            return false;
        } else {
            return true;
        }
    }

    public boolean isPaused() {
        return (mMediaPlayer != null && STATE_PAUSED == mCurrentState);
    }

    public boolean isPlaying() {
        return isInPlaybackState() && mMediaPlayer.isPlaying();
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only drags made by the user seek, which keeps the runnable's own setProgress calls from
        // feeding back into the player; progress is in milliseconds.
        if (fromUser && mMediaPlayer != null) {
            mMediaPlayer.seekTo(progress);
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.start();
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // On the first call the texture is kept, a Surface is built around it and the listener is
        // told. On a later call, such as after the view is re-attached, the kept texture is put
        // back into the view so the player's Surface stays valid.
        mSurfaceCreated = true;
        if (mSurfaceTexture == null) {
            mSurfaceTexture = surfaceTexture;
            if (mSurface == null) {
                mSurface = new Surface(mSurfaceTexture);
            }
            if (mOnSurfaceCreatedListener != null) {
                mOnSurfaceCreatedListener.OnSurfaceCreated();
            }
        } else {
            if (mTextureView != null) {
                mTextureView.setSurfaceTexture(mSurfaceTexture);
            }
        }
        if(mSurface == null) {
            mSurface = new Surface(mSurfaceTexture);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    /**
     * Returning false tells TextureView not to release the texture, so it can be reattached later;
     * true is returned only while no texture is held yet.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        return mSurfaceTexture == null;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    public void openVideo(Activity context) {
        // Returns silently until a surface exists, so calling this before the surface callback
        // does nothing.
        if (context == null || !mSurfaceCreated || mSurface == null) {
            return;
        }

        try {
            // Frees any earlier player before a new one is built.
            release();
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setVolume(mVolume, mVolume);
            mMediaPlayer.setDataSource(context, mUri);
            mMediaPlayer.setSurface(mSurface);
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // The state must be PREPARED before start() is called here, because start does nothing
            // unless the view is in a playback state.
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                public void onPrepared(MediaPlayer mp) {
                    mCurrentState = STATE_PREPARED;
                    if (mOnPreparedListener != null) {
                        mOnPreparedListener.onPrepared();
                    }
                    if (seekBar != null) {
                        seekBar.setOnSeekBarChangeListener(WNEmbedVideoView.this);
                        // The SeekBar range becomes the video length in milliseconds.
                        seekBar.setMax(mMediaPlayer.getDuration());
                    }
                    start();
                }
            });

            // The completion listener is told before a looping restart seeks back to 0.
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mp) {
                    mCurrentState = STATE_PLAYBACK_COMPLETED;
                    if (mOnCompletionListener != null) {
                        mOnCompletionListener.onCompletion();
                    }
                    if (mLooping) {
                        mMediaPlayer.seekTo(0);
                        start();
                    }
                }
            });

            mMediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                    if (mOnVideoSizeListener != null) {
                        // The size is read from the player itself and passed to the listener.
                        mOnVideoSizeListener.onVideoSize(mp.getVideoWidth(), mp.getVideoHeight());
                    }
                }
            });

            mMediaPlayer.prepareAsync();
            // The state is set after prepareAsync returns; if any setup call throws, it is
            // printed and the state becomes ERROR.
            mCurrentState = STATE_PREPARING;
        } catch (Exception ex) {
            ex.printStackTrace();
            mCurrentState = STATE_ERROR;
        }
    }

    public void pause() {
        // Only a player that is actually playing is paused; a completed or already paused player
        // is left as it is.
        if (isInPlaybackState()) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
                mCurrentState = STATE_PAUSED;
            }
        }
    }

    public void restart() {
        if (isInPlaybackState()) {
            // Playback starts again from the beginning, and the progress polling resumes.
            mMediaPlayer.seekTo(0);
            mMediaPlayer.start();
            if (handler != null && runnable != null) {
                handler.post(runnable);
            }
            mCurrentState = STATE_PLAYING;
        }
    }

    public void setOnCompletionListener(IWNOnCompletionListener listener) {
        this.mOnCompletionListener = listener;
    }

    public void setOnPreparedListener(IWNOnPreparedListener listener) {
        this.mOnPreparedListener = listener;
    }

    public void setOnProgressListener(IWNOnProgressListener listener) {
        this.mOnProgressListener = listener;
    }

    public void setOnSurfaceCreatedListener(IWNOnSurfaceCreateListener listener) {
        this.mOnSurfaceCreatedListener = listener;
    }

    public void setOnVideoSizeListener(IWNOnVideoSizeListener listener) {
        this.mOnVideoSizeListener = listener;
    }

    public void setSeekBar(SeekBar seekBar) {
        this.seekBar = seekBar;
    }

    /**
     * A new path or URI takes effect only at the next openVideo.
     */
    public void setVideoPath(String path) {
        setVideoURI(Uri.parse(path));
    }

    public void setVideoURI(Uri uri) {
        this.mUri = uri;
    }

    /**
     * The same gain is used for the left and the right channel.
     */
    public void setVolume(float rate) {
        mVolume = rate;
        if (mMediaPlayer != null) {
            mMediaPlayer.setVolume(mVolume, mVolume);
        }
    }

    public void start() {
        // Does nothing before preparation; the stored volume is applied again each time playback
        // starts.
        if (isInPlaybackState()) {
            mMediaPlayer.setVolume(mVolume, mVolume);
            mMediaPlayer.start();
            if (handler != null && runnable != null) {
                handler.post(runnable);
            }
            mCurrentState = STATE_PLAYING;
        }
    }

    public void stopVideo() {
        if (mMediaPlayer != null) {
            // stop is called only in states where MediaPlayer accepts it; the player is then
            // released in every case and the state goes back to IDLE.
            if (isInPlaybackState()) {
                mMediaPlayer.stop();
            }
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mCurrentState = 0;
    }
}
