/*
 * Plays one video into a TextureView's surface with a MediaPlayer and tracks an integer state: -1
 * error, 0 idle, 1 preparing, 2 prepared, 3 playing, 4 paused, 5 completed. The constructor
 * registers the object as the view's surface listener. openVideo only builds a player once
 * onSurfaceTextureAvailable has supplied a Surface. Preparation is asynchronous: the prepared
 * callback fits the view to the video and starts it, the completion callback may loop, and the
 * error callback moves to -1. Destroying the surface stops and releases the player, so openVideo
 * must run again after a new surface arrives.
 */
package com.taobao.av.ui.view;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.pnf.dex2jar5;

public class VideoViewNoNoSeekBar implements TextureView.SurfaceTextureListener {
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_PLAYBACK_COMPLETED = 5;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PREPARING = 1;
    /**
     * Null whenever no player exists; only openVideo creates one, and release, stopVideo and
     * surface destruction set it back to null.
     */
    MediaPlayer mMediaPlayer;
    OnTCompletionListener mOnTCompletionListener;
    OnTErrorListener mOnTErrorListener;
    OnTPreparedListener mOnTPreparedListener;
    private OnTSurfaceCreatedListener mOnTSurfaceCreatedListener;
    private OnTSurfaceDestroyedListener mOnTSurfaceDestroyedListener;
    private Surface mSurface;
    private Uri mUri;
    /**
     * Set only by onSurfaceTextureAvailable and cleared on destruction; openVideo needs it true
     * together with a non-null mSurface.
     */
    private boolean mSurfaceCreated = false;
    private boolean mMute = false;
    boolean mLooping = false;
    /**
     * Holds the STATE_ values as literals; readers such as isInPlaybackState also check
     * mMediaPlayer, so a stale state with a null player is treated as not playable.
     */
    int mCurrentState = 0;
    TextureView mTextureView;

    public interface OnTCompletionListener {
        void onCompletion();
    }

    public interface OnTErrorListener {
        void onError();
    }

    public interface OnTPreparedListener {
        void onPrepared();
    }

    public interface OnTSurfaceCreatedListener {
        void OnSurfaceCreated();
    }

    public interface OnTSurfaceDestroyedListener {
        void OnSurfaceDestroyed();
    }

    /**
     * With a null view no listener is registered, so mSurfaceCreated stays false unless
     * onSurfaceTextureAvailable is called directly, and openVideo does nothing.
     */
    public VideoViewNoNoSeekBar(TextureView textureView) {
        if (textureView != null) {
            this.mTextureView = textureView;
            textureView.setSurfaceTextureListener(this);
        }
    }

    public void setVideoPath(String uri) {
        setVideoURI(Uri.parse(uri));
    }

    public void setVideoURI(Uri uri) {
        // Only stored; it takes effect at the next openVideo and is also what decides between
        // state -1 and 0 in release.
        this.mUri = uri;
    }

    public void setLooping(boolean looping) {
        // Read on every completion, so it can be changed while a video is already playing.
        this.mLooping = looping;
    }

    public void setMute(boolean mute) {
        // Read only when openVideo builds the player, so a change during playback applies after
        // the next open.
        this.mMute = mute;
    }

    public int getVideoState() {
        return this.mCurrentState;
    }

    private boolean isInPlaybackState() {
        dex2jar5.b(dex2jar5.a() ? 1 : 0);
        // States 2 to 5 count as playable. For example, state 4 with a player gives true, while
        // state 1 gives false because the player is still preparing.
        return (this.mMediaPlayer == null || this.mCurrentState == -1 || this.mCurrentState == 0 || this.mCurrentState == 1) ? false : true;
    }

    public boolean isPlaying() {
        // The short-circuit guarantees mMediaPlayer is non-null before isPlaying is called on it.
        return isInPlaybackState() && this.mMediaPlayer.isPlaying();
    }

    public boolean isPaused() {
        dex2jar5.b(dex2jar5.a() ? 1 : 0);
        return this.mMediaPlayer != null && 4 == this.mCurrentState;
    }

    public boolean isCompletion() {
        dex2jar5.b(dex2jar5.a() ? 1 : 0);
        return this.mMediaPlayer != null && 5 == this.mCurrentState;
    }

    public boolean isErrorOrIdle() {
        dex2jar5.b(dex2jar5.a() ? 1 : 0);
        // A missing player counts as idle whatever mCurrentState holds.
        return this.mMediaPlayer == null || -1 == this.mCurrentState || this.mCurrentState == 0;
    }

    /**
     * With no URI this releases any existing player and then marks the error state.
     */
    private void release() {
        if (this.mMediaPlayer != null) {
            // Reset runs before release so the old player stops before its resources are freed.
            this.mMediaPlayer.reset();
            this.mMediaPlayer.release();
            this.mMediaPlayer = null;
        }
        if (this.mUri == null) {
            this.mCurrentState = -1;
            return;
        }
        this.mCurrentState = 0;
    }

    public void start() {
        // Calls before preparation finishes are ignored; the prepared callback calls start itself
        // once state is 2.
        if (isInPlaybackState()) {
            this.mMediaPlayer.start();
            this.mCurrentState = 3;
        }
    }

    public void restart() {
        dex2jar5.b(dex2jar5.a() ? 1 : 0);
        if (isInPlaybackState()) {
            // Seeking to 0 first lets this replay from state 5 as well as rewind a paused or
            // playing video.
            this.mMediaPlayer.seekTo(0);
            this.mMediaPlayer.start();
            this.mCurrentState = 3;
        }
    }

    public void pause() {
        // Pausing only when the player is actually playing keeps a completed video in state 5
        // instead of marking it paused.
        if (isInPlaybackState() && this.mMediaPlayer.isPlaying()) {
            this.mMediaPlayer.pause();
            this.mCurrentState = 4;
        }
    }

    public void openVideo(Activity activity) {
        dex2jar5.b(dex2jar5.a() ? 1 : 0);
        // Without an activity or a live surface nothing happens and the current player and state
        // are left untouched.
        if (activity != null && this.mSurfaceCreated && this.mSurface != null) {
            try {
                // Any previous player is freed first so reopening does not leak it; with a null
                // URI this also sets state -1 just before setDataSource is tried.
                release();
                this.mMediaPlayer = new MediaPlayer();
                this.mMediaPlayer.setDataSource(activity, this.mUri);
                this.mMediaPlayer.setSurface(this.mSurface);
                // 3 is AudioManager.STREAM_MUSIC.
                this.mMediaPlayer.setAudioStreamType(3);
                if (this.mMute) {
                    this.mMediaPlayer.setVolume(0.0f, 0.0f);
                } else {
                    this.mMediaPlayer.setVolume(1.0f, 1.0f);
                }
                this.mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override // android.media.MediaPlayer.OnPreparedListener
                    public void onPrepared(MediaPlayer mp) {
                        dex2jar5.b(dex2jar5.a() ? 1 : 0);
                        // The state becomes 2 before the listener runs, so the listener sees a
                        // playable state and the start call below succeeds.
                        VideoViewNoNoSeekBar.this.mCurrentState = 2;
                        if (VideoViewNoNoSeekBar.this.mOnTPreparedListener != null) {
                            VideoViewNoNoSeekBar.this.mOnTPreparedListener.onPrepared();
                        }
                        Log.d("VideoViewNoNoSeekBar", "onPrepared: view width --> " + VideoViewNoNoSeekBar.this.mTextureView.getWidth());
                        Log.d("VideoViewNoNoSeekBar", "onPrepared: view height --> " + VideoViewNoNoSeekBar.this.mTextureView.getHeight());
                        // The view's current size is the container, so the view must already be
                        // laid out for the fit to be meaningful.
                        VideoViewNoNoSeekBar.this.resize(mp.getVideoWidth(), mp.getVideoHeight(), VideoViewNoNoSeekBar.this.mTextureView.getWidth(), VideoViewNoNoSeekBar.this.mTextureView.getHeight());
                        VideoViewNoNoSeekBar.this.start();
                    }
                });
                this.mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override // android.media.MediaPlayer.OnCompletionListener
                    public void onCompletion(MediaPlayer mp) {
                        dex2jar5.b(dex2jar5.a() ? 1 : 0);
                        // State 5 is set before the listener so isCompletion is already true
                        // inside it.
                        VideoViewNoNoSeekBar.this.mCurrentState = 5;
                        if (VideoViewNoNoSeekBar.this.mOnTCompletionListener != null) {
                            VideoViewNoNoSeekBar.this.mOnTCompletionListener.onCompletion();
                        }
                        if (!VideoViewNoNoSeekBar.this.mLooping) {
                            return;
                        }
                        // When looping, rewinding and calling start moves the state back to 3
                        // right after the listener was told of completion.
                        VideoViewNoNoSeekBar.this.mMediaPlayer.seekTo(0);
                        VideoViewNoNoSeekBar.this.start();
                    }
                });
                this.mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override // android.media.MediaPlayer.OnErrorListener
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        dex2jar5.b(dex2jar5.a() ? 1 : 0);
                        // Returning true keeps MediaPlayer from also calling the completion
                        // listener, so state stays -1.
                        VideoViewNoNoSeekBar.this.mCurrentState = -1;
                        if (VideoViewNoNoSeekBar.this.mOnTErrorListener != null) {
                            VideoViewNoNoSeekBar.this.mOnTErrorListener.onError();
                            return true;
                        }
                        return true;
                    }
                });
                this.mMediaPlayer.prepareAsync();
                // prepareAsync returns at once, so state 1 is set here and the prepared or error
                // callback changes it later.
                this.mCurrentState = 1;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void stopVideo() {
        if (this.mMediaPlayer != null) {
            // stop is skipped in the error state, but release still runs so the player is always
            // freed.
            if (this.mCurrentState != -1) {
                this.mMediaPlayer.stop();
            }
            this.mMediaPlayer.release();
            this.mMediaPlayer = null;
        }
        // Unlike release, this ends in 0 even when no URI is set.
        this.mCurrentState = 0;
    }

    public void setOnTSurfaceCreatedListener(OnTSurfaceCreatedListener listener) {
        this.mOnTSurfaceCreatedListener = listener;
    }

    public void setOnTPreparedListener(OnTPreparedListener listener) {
        this.mOnTPreparedListener = listener;
    }

    public void setOnTCompletionListener(OnTCompletionListener listener) {
        this.mOnTCompletionListener = listener;
    }

    public void setOnTErrorListener(OnTErrorListener listener) {
        this.mOnTErrorListener = listener;
    }

    public void setOnTSurfaceDestroyedListener(OnTSurfaceDestroyedListener listener) {
        this.mOnTSurfaceDestroyedListener = listener;
    }

    @Override // android.view.TextureView.SurfaceTextureListener
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // The given width and height are not used; sizing happens only when the video is prepared.
        this.mSurface = new Surface(surfaceTexture);
        this.mSurfaceCreated = true;
        if (this.mOnTSurfaceCreatedListener != null) {
            this.mOnTSurfaceCreatedListener.OnSurfaceCreated();
        }
    }

    @Override // android.view.TextureView.SurfaceTextureListener
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override // android.view.TextureView.SurfaceTextureListener
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // The player is stopped before the Surface is released so it never draws into a freed
        // surface.
        stopVideo();
        this.mSurfaceCreated = false;
        if (this.mSurface != null) {
            this.mSurface.release();
        }
        this.mSurface = null;
        if (this.mOnTSurfaceDestroyedListener != null) {
            this.mOnTSurfaceDestroyedListener.OnSurfaceDestroyed();
            // Returning true lets the TextureView release its SurfaceTexture itself.
            return true;
        }
        return true;
    }

    @Override // android.view.TextureView.SurfaceTextureListener
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    // Scales the view to fit the video into the container while keeping its aspect ratio.
    void resize(int videoWidth, int videoHeight, int screenWidth, int screenHeight) {
        dex2jar5.b(dex2jar5.a() ? 1 : 0);
        int viewHeight;
        Log.d("TBEmbededVideoView", "resize: screen width --> " + screenWidth);
        Log.d("TBEmbededVideoView", "resize: screen height --> " + screenHeight);
        if (videoWidth <= screenWidth && videoHeight <= screenHeight) {
            float scale = Math.min((float) screenWidth / videoWidth, (float) screenHeight / videoHeight);
            // The screen parameters are reused as the result. For example, video 640x360 in
            // 1080x1920 gives scale min(1.6875, 5.33) = 1.6875, so the view is 1080x608.
            screenWidth = (int) Math.ceil(videoWidth * scale);
            viewHeight = (int) Math.ceil(videoHeight * scale);
        } else {
            // For example, video 1920x1080 in 1080x1920 gives shrink max(1.78, 0.5625) = 1.78, so
            // the view is 1080x608 and the larger ratio keeps both sides inside the container.
            float shrink = Math.max((float) videoWidth / screenWidth, (float) videoHeight / screenHeight);
            screenWidth = (int) Math.ceil(videoWidth / shrink);
            viewHeight = (int) Math.ceil(videoHeight / shrink);
        }
        Log.d("TBEmbededVideoView", "resize: video width --> " + screenWidth);
        Log.d("TBEmbededVideoView", "resize: video height --> " + viewHeight);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(screenWidth, viewHeight);
        // 17 is Gravity.CENTER, so the resized view sits centred in its FrameLayout parent.
        layoutParams.gravity = 17;
        this.mTextureView.setLayoutParams(layoutParams);
    }
}
