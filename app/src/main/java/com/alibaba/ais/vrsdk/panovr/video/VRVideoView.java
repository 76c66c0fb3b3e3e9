/*
 * Plays video into an OpenGL panoramic view: a media player proxy decodes into a Surface backed by
 * a SurfaceTexture over an external OES texture, and PanoVideoRender draws each frame it receives.
 * Two volatile fields track playback: the current state records what the player is doing, and the
 * target state records what the caller asked for. A play or pause request made before the surface
 * or player exists is picked up later, by the setup queued from onSurfaceChanged or by onResume.
 * onPause(true) saves the position and releases the player, and onResume(true) rebuilds it from
 * the remembered class and prepares again. The internal prepared listener then restores the
 * position and any paused state.
 */
package com.alibaba.ais.vrsdk.panovr.video;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.os.Build;
import android.util.Log;
import android.view.Surface;
import android.view.View;

import com.alibaba.ais.vrsdk.panovr.common.ScreenShotListener;
import com.alibaba.ais.vrsdk.panovr.common.UIManager;
import com.alibaba.ais.vrsdk.panovr.common.VRRenderType;
import com.alibaba.ais.vrsdk.panovr.media.IMediaPlayerProxy;
import com.alibaba.ais.vrsdk.panovr.media.PlayStatus;
import com.alibaba.ais.vrsdk.panovr.media.SystemMediaPlayerProxy;
import com.alibaba.ais.vrsdk.vrbase.base.VRGLSurfaceView;
import com.alibaba.ais.vrsdk.vrbase.base.VRView;
import com.alibaba.ais.vrsdk.vrbase.opengl.GLTexture;

import java.net.URI;

/**
 * VR video player extended from base VRView.
 */
public class VRVideoView extends VRView {

    /**
     * Same packing as ConfigurationInfo.reqGlEsVersion, with the major version in the upper 16
     * bits and the minor version in the lower 16, so this value is 3.0.
     */
    private static final int GLES3_VERSION = 0x00030000;
    private static final String TAG = VRVideoView.class.getSimpleName();

    private PanoVideoRender mRenderer;

    /**
     * Both state fields are volatile because they are written on the caller's thread, on the GL
     * thread (inside queueEvent) and in player callbacks.
     */
    private volatile PlayStatus mCurrentState = PlayStatus.STATUS_IDLE;
    private volatile PlayStatus mTargetState = PlayStatus.STATUS_IDLE;
    protected Surface mSurface = null;
    private VRRenderType mRenderType = VRRenderType.STEREO_LEFT_RIGHT;
    /**
     * Read only when the renderer is built in initVideoView, so changing it afterwards does not
     * affect an existing renderer.
     */
    private int glVersion = 2;
    /**
     * Millisecond position saved by onPause(true) and re-applied after prepare for non-live video;
     * playVideo sets it back to 0.
     */
    private int mCurrPosition = 0;
    protected SurfaceTexture mSurfaceTexture;
    protected GLTexture mTexture;
    private String mMediaURL = null;

    private IMediaPlayerProxy.OnPreparedListener mPreparedListener;
    private IMediaPlayerProxy.OnCompletionListener mCompletionListener;
    private IMediaPlayerProxy.OnErrorListener mErrorListener;
    private IMediaPlayerProxy.OnInfoListener mInfoListener;
    private IMediaPlayerProxy.OnSeekCompleteListener mSeekCompleteListener;

    /**
     * Class of the active proxy; onResume(true) builds a fresh player from it with newInstance, so
     * a registered proxy type needs a public no-argument constructor.
     */
    private Class mPlayerClass = null;
    private boolean mIsLiveVideo = false;
    /**
     * Set by onSurfaceCreated and cleared by the next onSurfaceChanged, so the player and texture
     * setup runs once per surface creation, not on every resize.
     */
    private boolean surfaceCreateChange = false;

    /**
     * Internal prepared listener, set on each proxy by registerMediaPlayer and onResume; it wraps
     * the caller's mPreparedListener.
     */
    private IMediaPlayerProxy.OnPreparedListener mListener = new IMediaPlayerProxy.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayerProxy mp) {

            try {
                // Playback starts unconditionally; a paused request is applied just afterwards, so
                // a player re-prepared while paused still ends up paused.
                mp.start();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Example: onPause(true) while paused leaves target PAUSED and current IDLE, so after
            // onResume the player is prepared, started and paused again here.
            if(mCurrentState == PlayStatus.STATUS_PAUSED || mTargetState == PlayStatus.STATUS_PAUSED) {
                mp.pause();
                mCurrentState = PlayStatus.STATUS_PAUSED;
                mTargetState = mCurrentState;
            } else {
                mCurrentState = PlayStatus.STATUS_PLAYING;
                mTargetState = mCurrentState;
            }
            // Live streams skip the restore; 0 means there is no saved point.
            if(!mIsLiveVideo && mCurrPosition != 0) {
                mp.setPosition(mCurrPosition);
            }

            // The caller's listener runs last, so it sees the final state and position.
            if(null != mPreparedListener) {
                mPreparedListener.onPrepared(mp);
            }
        }
    };

    /**
     * Null until registerMediaPlayer runs or the first onSurfaceChanged installs a
     * SystemMediaPlayerProxy; releasePlayer sets it back to null.
     */
    private IMediaPlayerProxy mMediaProxy = null;

    /**
     * Constructor of {@link VRVideoView}.
     * @param context context used to create the view and renderer.
     * @param mode render type of vr video view, accept value refers to {@link VRRenderType}.
     * @param sampleRateHint sample rate hint.
     */
    public VRVideoView(Context context, VRRenderType mode, int sampleRateHint) {
        super(context);

        mCurrentState = PlayStatus.STATUS_IDLE;
        mTargetState = PlayStatus.STATUS_IDLE;

        // Below API 15 no renderer is created, so mRenderer stays null and every method guarded by
        // a renderer null check does nothing.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            initVideoView(context, mode, -1, -1, sampleRateHint);
        } else {
            Log.e(TAG, "VRVideoView is unavailable before API level 15");
        }

        // avoid recreate opengl context by @VRGLSurfaceView.onResume().
        setPreserveContextOnPause(true);
    }

    /**
     * the same with above, extra longitude and latitude param.
     * @param context
     * @param mode
     * @param longitude
     * @param latitude
     * @param sampleRateHint
     */
    public VRVideoView(Context context, VRRenderType mode, int longitude, int latitude, int sampleRateHint) {
        super(context);

        // Same as the first constructor, but the longitude and latitude are passed to the renderer
        // instead of -1.
        mCurrentState = PlayStatus.STATUS_IDLE;
        mTargetState = PlayStatus.STATUS_IDLE;

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            initVideoView(context, mode, longitude, latitude, sampleRateHint);
        } else {
            Log.e(TAG, "VRVideoView is unavailable before API level 15");
        }

        // avoid recreate opengl context by @VRGLSurfaceView.onResume().
        setPreserveContextOnPause(true);
    }

    @Override
    protected void onSurfaceCreated() {
        super.onSurfaceCreated();
        // Consumed by the next onSurfaceChanged, which does the one-time player and texture setup.
        surfaceCreateChange = true;
    }

    @Override
    protected void onSurfaceDestroyed() {
    }

    @Override
    protected void onSurfaceChanged(final int width, final int height) {
        super.onSurfaceChanged(width, height);
        if(surfaceCreateChange) {
            surfaceCreateChange = false;
                // initialize IMediaProxy
            if(mMediaProxy == null) {
                // A custom player must be registered before this point, otherwise the system
                // player is installed and registerMediaPlayer will refuse a second one.
                registerMediaPlayer(new SystemMediaPlayerProxy());
            }
            // Setup is skipped once mSurface exists, so a later GL surface change keeps the
            // existing Surface and texture.
            if(mRenderer != null && mSurface == null) {
                // Runs on the GL thread because creating the OES texture needs a current GL
                // context.
                queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Checked again because the fields may change between queueing and
                            // running.
                            if(null != mRenderer && mSurface == null) {
                                createOESTexture(width, height);
                                // The SurfaceTexture consumes the OES texture, and the renderer
                                // listens for frame-available callbacks to draw each decoded
                                // frame.
                                mSurfaceTexture = new SurfaceTexture(mTexture.getTexIds()[0]);
                                mSurfaceTexture.setOnFrameAvailableListener(mRenderer);
                                mSurface = new Surface(mSurfaceTexture);
                                mRenderer.setVideoTexture(mTexture);
                                mMediaProxy.setSurface(mSurface);


                                // A play or pause request made before the surface existed starts
                                // here. Example: playVideo with no player leaves target PLAYING
                                // and current IDLE, so the player is reset, given the URL and
                                // prepared, and the state becomes PREPARING.
                                if((mTargetState == PlayStatus.STATUS_PLAYING || mTargetState == PlayStatus.STATUS_PAUSED) && mMediaProxy != null && mTargetState != mCurrentState) {
                                    mMediaProxy.reset();
                                    mMediaProxy.setDataSource(mMediaURL);
                                    mMediaProxy.prepareAsync();
                                    mCurrentState = PlayStatus.STATUS_PREPARING;
                                } else if(mCurrentState == PlayStatus.STATUS_IDLE) {
                                    mCurrentState = PlayStatus.STATUS_READY;
                                }
                            }
                        }catch (Exception e)   {
                            e.printStackTrace();
                        }

                    }
                });
            }
        }
    }

    /**
     * Meant to be called from the activity's onPause().
     */
    public void onPause(boolean release) {

        try {
            super.onPause();
            // release=true tears the player down but keeps the Surface for onResume; release=false
            // only pauses the existing player.
            if(mMediaProxy != null && release) {
                if(!mIsLiveVideo
                        && (mCurrentState == PlayStatus.STATUS_PLAYING || mCurrentState == PlayStatus.STATUS_PAUSED)) {
                    // The position is saved only when the player has prepared content and the
                    // video is not live.
                    mCurrPosition = getCurrentPosition();
                }
                // A PLAYING target is kept, so playback resumes after re-prepare; any other
                // target, IDLE included, becomes PAUSED, so the prepared listener pauses again.
                if(mTargetState != PlayStatus.STATUS_PLAYING) {
                    mTargetState = PlayStatus.STATUS_PAUSED;
                }

                // IDLE makes the current state differ from the target, which is what the setup in
                // onSurfaceChanged checks before preparing.
                mCurrentState = PlayStatus.STATUS_IDLE;

                releasePlayer();
            } else if(mMediaProxy != null){
                mMediaProxy.pause();
            }

            if(mRenderer != null) {
                // The renderer is paused after the player, even when the player is kept.
                mRenderer.onPause();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Meant to be called from the activity's onResume().
     */
    public void onResume(boolean release) {
        super.onResume();
        try {
            // A player is rebuilt only after a releasing pause has nulled it.
            if (mMediaProxy == null && release) {
                if (mPlayerClass == null) {
                    mMediaProxy = new SystemMediaPlayerProxy();
                    mPlayerClass = mMediaProxy.getClass();
                } else {
                    // Recreates the type that was registered earlier, using its no-argument
                    // constructor.
                    mMediaProxy = (IMediaPlayerProxy) mPlayerClass.newInstance();
                }
                mMediaProxy.setOnPreparedListener(mListener);
                mMediaProxy.setOnCompletionListener(mCompletionListener);
                mMediaProxy.setOnErrorListener(mErrorListener);
                mMediaProxy.setOnInfoListener(mInfoListener);
                mMediaProxy.setOnSeekCompleteListener(mSeekCompleteListener);

                try {

                    // The Surface survives releasePlayer, so the new player is attached to it at
                    // once and marked READY to prepare below.
                    if (mSurfaceTexture != null && mMediaProxy != null) {
                        mMediaProxy.setSurface(mSurface);
                        mCurrentState = PlayStatus.STATUS_READY;
                    }

                    // When there is no surface yet, the state stays IDLE and the setup queued from
                    // onSurfaceChanged prepares instead, if a request is pending.
                    if (mCurrentState == PlayStatus.STATUS_READY) {
                        mMediaProxy.reset();
                        mMediaProxy.setDataSource(mMediaURL);
                        mMediaProxy.prepareAsync();
                        mCurrentState = PlayStatus.STATUS_PREPARING;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            } else if (mMediaProxy != null && mCurrentState == PlayStatus.STATUS_PLAYING) {
                mMediaProxy.start();
            }

            if (mRenderer != null) {
                mRenderer.onResume();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Meant to be called from the activity's onDestroy().
     */
    public void onDestroy() {
        // The player goes first: releasePlayer detaches it from the Surface before releaseSurface
        // frees that Surface.
        releasePlayer();
        releaseSurface();
    }

    //release MediaProxy and all callback
    public void releasePlayer() {
        // Listeners are cleared first so reset and release cannot call back into this view; the
        // stored listener fields are kept for the next player.
        if(null != mMediaProxy) {
            mMediaProxy.setOnPreparedListener(null);
            mMediaProxy.setOnCompletionListener(null);
            mMediaProxy.setOnErrorListener(null);
            mMediaProxy.setOnInfoListener(null);
            mMediaProxy.setOnSeekCompleteListener(null);
            mMediaProxy.setSurface(null);
            mMediaProxy.reset();
            mMediaProxy.release();
            mMediaProxy = null;
        }
    }

    //release SurfaceTexture and Surface
    public void releaseSurface() {
        if(mSurfaceTexture != null) {
            // The frame listener is removed before release so the renderer gets no more frame
            // callbacks.
            mSurfaceTexture.setOnFrameAvailableListener(null);
            mSurfaceTexture.release();
            mSurfaceTexture = null;
        }
        if(mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
    }

    /**
     * Sets the look-at ratio of the renderer.
     * @param ratio clamped to [0.0f, 1.0f]
     */
    public boolean setLookAtRatio(float ratio) {
        if(ratio < 0.0f) {
            ratio = 0.0f;
        } else if (ratio > 1.0f) {
            ratio = 1.0f;
        }
        // Returns false when no renderer was created.
        return mRenderer != null ? mRenderer.setLookAtRatio(ratio) : false;
    }

    private void initVideoView(Context context, VRRenderType mode, int longitude, int latitude, int sampleRateHint) {
        mRenderType = mode;
        startTracking();
        // glVersion is still 2 here unless detectGLVersion has already raised it.
        mRenderer = new PanoVideoRender(context, glVersion, mode, longitude, latitude);
        setRenderer(mRenderer);
    }

    /**
     * OpenGl ES version supported by device.
     * @param context any context; its application context is used.
     */
    private void detectGLVersion(Context context) {
        ActivityManager activityManager =
                (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo configurationInfo = activityManager.getDeviceConfigurationInfo();

        // Example: reqGlEsVersion 0x00030001 (3.1) passes and sets 3, while 0x00020000 leaves 2;
        // the value is only ever raised.
        boolean supportsEs3 = configurationInfo.reqGlEsVersion >= GLES3_VERSION;

        if(supportsEs3) {
            this.glVersion = 3;
        }
    }

    /**
     * Set video player media path.
     * @param path media path.
     */
    public void setVideoPath(String path, boolean isLiveVideo, VRRenderType newType) {
        // -1, -1 are the same defaults the three-argument constructor passes to the renderer.
        setVideoPath(path, isLiveVideo, newType, -1, -1);
    }

    public void setVideoPath(String path, boolean isLiveVideo, VRRenderType newType, int longitude, int latitude) {
        setVideoPath(path,isLiveVideo);
        if(mRenderer != null) {
            // The renderer switches projection now, even if the old video is still playing.
            mRenderer.resetRenderType(newType, longitude, latitude);
        }
        mRenderType = newType;
    }


    public void setVideoPath(String path, boolean isLiveVideo){
        // A new path on an active player drops the state to READY, so the next playVideo resets
        // the player and prepares the new source; the player is not stopped here. The first path
        // and IDLE are left as they are.
        if(mMediaURL != null && mCurrentState != PlayStatus.STATUS_IDLE) {
            mCurrentState = PlayStatus.STATUS_READY;
        }
        mMediaURL = path;
        mIsLiveVideo = isLiveVideo;
    }

    /**
     * Set video player media path from the given URI.
     * @param uri media URI.
     * @see #setVideoPath(String, boolean)
     */
    public void setVideoURI(URI uri, boolean isLiveVideo, VRRenderType newType) {
        // File URIs and URIs without a scheme use their path; other URIs are passed whole.
        setVideoPath(toMediaPath(uri), isLiveVideo, newType);
    }

    public void setVideoURI(URI uri, boolean isLiveVideo, VRRenderType newType, int longitude, int latitude) {
        setVideoPath(toMediaPath(uri), isLiveVideo, newType,longitude,latitude);
    }

    public void setVideoURI(URI uri, boolean isLiveVideo) {
        setVideoPath(toMediaPath(uri), isLiveVideo);
    }

    private static String toMediaPath(URI uri) {
        String scheme = uri.getScheme();
        // Example: file:/x/a.mp4 gives /x/a.mp4, a URI with no scheme gives its path, and an http
        // URI is passed as the whole string.
        return (scheme == null || "file".equalsIgnoreCase(scheme)) ? uri.getPath() : uri.toString();
    }

    /**
     * Prepares the video when ready, or resumes it when paused or playing.
     */
    public void playVideo() {
        // Clearing the saved position means a prepare started from here begins at 0.
        mCurrPosition = 0;
        mTargetState = PlayStatus.STATUS_PLAYING;
        try {
            if (mMediaProxy != null ) {
                // From IDLE or PREPARING only the target changes; the surface setup or the
                // prepared listener acts on it later.
                if(mCurrentState == PlayStatus.STATUS_READY){
                    mMediaProxy.reset();
                    mMediaProxy.setDataSource(mMediaURL);
                    mMediaProxy.prepareAsync();
                    mCurrentState = PlayStatus.STATUS_PREPARING;
                } else if(mCurrentState == PlayStatus.STATUS_PAUSED || mCurrentState == PlayStatus.STATUS_PLAYING ) {
                    mMediaProxy.start();
                    mCurrentState = PlayStatus.STATUS_PLAYING;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void pauseVideo() {
        if(mMediaProxy != null) {
            // Both states become PAUSED even before prepare ends, so onPrepared pauses right after
            // it starts.
            mMediaProxy.pause();
            mCurrentState = PlayStatus.STATUS_PAUSED;
            mTargetState = mCurrentState;
        }
    }

    public int getDuration() {
        // Gives 0 when there is no player; otherwise the proxy's value is passed through
        // unchanged.
        return mMediaProxy != null ? mMediaProxy.getDuration() : 0;
    }

    public int getCurrentPosition() {
        return mMediaProxy != null ? mMediaProxy.getPosition() : 0;
    }

    // Seek to position in milliseconds.
    public void seekTo(int msec) {
        if(mMediaProxy != null) {
            // A no-op without a player, and mCurrPosition is not updated.
            mMediaProxy.setPosition(msec);
        }
    }

    public float getBufferPercentage() {
        // Gives 0 when there is no player.
        return mMediaProxy != null ? mMediaProxy.getBufferPercent() : 0f;
    }

    public boolean isPlaying() {
        return mMediaProxy != null && mMediaProxy.isPlaying();
    }

    public void setOnPreparedListener(IMediaPlayerProxy.OnPreparedListener listener) {
        // Not passed to the proxy: mListener forwards to it, so the new listener applies at the
        // next prepare, even on the current player.
        mPreparedListener = listener;
    }

    public void setOnCompletionListener(IMediaPlayerProxy.OnCompletionListener listener) {
        // Stored so a player rebuilt by onResume gets it too, and also applied to the current
        // player at once.
        mCompletionListener = listener;
        if(mMediaProxy != null) {
            mMediaProxy.setOnCompletionListener(listener);
        }
    }

    public void setOnErrorListener(IMediaPlayerProxy.OnErrorListener listener) {
        mErrorListener = listener;
        if(mMediaProxy != null) {
            mMediaProxy.setOnErrorListener(listener);
        }
    }

    public void setOnInfoListener(IMediaPlayerProxy.OnInfoListener listener){
        mInfoListener = listener;
        if(mMediaProxy != null) {
            mMediaProxy.setOnInfoListener(listener);
        }
    }

    public void setOnSeekCompleteListener(IMediaPlayerProxy.OnSeekCompleteListener listener) {
        mSeekCompleteListener = listener;
        if(mMediaProxy != null) {
            mMediaProxy.setOnSeekCompleteListener(listener);
        }
    }

    // with @VRGLSurfaceView addOnTouchListener
    public void setOnTouchListener(View.OnTouchListener listener) {
        ((VRGLSurfaceView) getGLSurfaceView()).addOnTouchListener(listener);
    }

    // returns the underlying GL surface view
    public View getView() {
        // Same view that setOnTouchListener casts to VRGLSurfaceView.
        return getGLSurfaceView();
    }

    // set background color of the renderer.
    public void setBgColor(float r, float g, float b) {
        if(mRenderer != null) {
            // Ignored when no renderer was created.
            mRenderer.setBgColor(r, g, b);
        }
    }

    /**
     * create OES texture.
     */
    private void createOESTexture(int textureWidth, int textureHeight) {
        // Called only from the setup queued in onSurfaceChanged; SurfaceTexture needs a
        // GL_TEXTURE_EXTERNAL_OES texture, sized here to the surface and created on texture unit
        // 0.
        mTexture = new GLTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 1, textureWidth, textureHeight);
        mTexture.createTexture(GLES20.GL_TEXTURE0);
    }

    public VRRenderType getRenderType() {
        return mRenderType;
    }

    public boolean registerMediaPlayer(IMediaPlayerProxy player) {
        // The first player wins; later calls log and return false until releasePlayer clears it.
        if(mMediaProxy == null) {
            mMediaProxy = player;
            // Remembered so onResume(true) can recreate the same player type.
            mPlayerClass = mMediaProxy.getClass();
            mMediaProxy.setOnPreparedListener(mListener);
            mMediaProxy.setOnCompletionListener(mCompletionListener);
            mMediaProxy.setOnErrorListener(mErrorListener);

            mMediaProxy.setOnInfoListener(mInfoListener);
            mMediaProxy.setOnSeekCompleteListener(mSeekCompleteListener);

            return true;
        } else {
            Log.e(TAG, "media player has been registered");
            return false;
        }
    }

    public void registerUIManager(UIManager manager) {
        // Ignored when no renderer was created.
        if(this.mRenderer != null) {
            mRenderer.registerUIManager(manager);
        }
    }

    public void getScreenShot(Bitmap bitmap, ScreenShotListener listener) {
        // With a null bitmap or no renderer, the listener is never called.
        if(bitmap != null) {
            if(this.mRenderer != null) {
                mRenderer.getScreenShot(bitmap, listener);
            }
        } else {
            Log.e(TAG, "bitmap can not be null");
        }
    }
}
