/*
 * Exposes one shared live media engine per process, adding local-media control, EGL surface
 * attachment, shape and filter effects, and a push engine set up from a TBPushConfig. The create
 * overloads are synchronized on the class and build a TBLiveMediaSDKEngineImpl only while
 * mInstance is null. All but the final overload pass true as the last constructor argument; the
 * final one passes useArtcCamera. Overloads with three or more listeners also hand those listeners
 * to an existing engine through setters, while single-listener overloads do not. Most other
 * methods are abstract, and deInit clears mInstance so the next create starts over.
 */
package com.taobao.living.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.EGLSurface;
import android.widget.RelativeLayout;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.artc.api.ArtcCustomSei;
import com.taobao.artc.api.ArtcException;
import com.taobao.artc.api.ArtcExternalAudioProcess;
import com.taobao.artc.api.ArtcVideoLayout;
import com.taobao.living.internal.TBLiveMediaSDKEngineImpl;
import com.taobao.tixel.api.android.camera.CameraClient;

import java.util.Map;

public abstract class TBLiveMediaSDKEngine {

    /**
     * Same shape as TBMediaSDKEngine's callback but a distinct type; taken by
     * setOnAudioSamplesReady, setOnAudioProcessReady and setOnAudioPlayoutReady.
     */
    public interface IAudioRecordSamplesCallback {
        void audioRecordSamplesCallback(ArtcExternalAudioProcess.AudioFrame frame);
    }

    /**
     * A separate field from TBMediaSDKEngine.mInstance, so creating or clearing one engine leaves
     * the other as it was. Reads and writes in create happen under this class's lock.
     */
    private static TBLiveMediaSDKEngineImpl mInstance;

    static {
        Dog.watch(29, "com.taobao.android:tbmediasdk");
        mInstance = null;
    }

    /**
     * Builds with no listeners and true as the last constructor argument. An existing engine is
     * returned as is, with the arguments unused.
     */
    public static synchronized TBLiveMediaSDKEngine create(final Context context, TBLSConfig config) throws TBMediaSDKException {
        if(mInstance == null) {
            mInstance = new TBLiveMediaSDKEngineImpl(context, config, null, null , null, true);
        }
        return mInstance;
    }

    /**
     * Single-listener overloads set their listener only when they build the engine; with an engine
     * already present, the listener is dropped.
     */
    public static synchronized TBLiveMediaSDKEngine create(final Context context, TBLSConfig config, TBLiveMediaSDKEngineImpl.OnNetworkStatusListener listener) throws TBMediaSDKException {
        if(mInstance == null) {
            mInstance = new TBLiveMediaSDKEngineImpl(context, config, listener, null, null, true);
        }
        return mInstance;
    }

    /**
     * Same as above, for the state listener.
     */
    public static synchronized TBLiveMediaSDKEngine create(final Context context, TBLSConfig config, TBLiveMediaSDKEngineImpl.OnTBMediaSDKStateListener listener) throws TBMediaSDKException {
        if(mInstance == null) {
            mInstance = new TBLiveMediaSDKEngineImpl(context, config, null, listener, null, true);
        }
        return mInstance;
    }

    /**
     * Same as above, for the link listener.
     */
    public static synchronized TBLiveMediaSDKEngine create(final Context context, TBLSConfig config, TBLiveMediaSDKEngineImpl.OnLinkMicEventListener listener) throws TBMediaSDKException {
        if(mInstance == null) {
            mInstance = new TBLiveMediaSDKEngineImpl(context, config, null, null, listener, true);
        }
        return mInstance;
    }

    /**
     * The three setters run on every call, including with nulls, so this form can swap listeners
     * on an existing engine. It never touches the camera or EGL surface listeners.
     */
    public static synchronized TBLiveMediaSDKEngine create(final Context context, TBLSConfig config, TBLiveMediaSDKEngineImpl.OnNetworkStatusListener onNetworkStatusListener,
                                                           TBLiveMediaSDKEngineImpl.OnTBMediaSDKStateListener onTBMediaSDKStateListener,
                                                           TBLiveMediaSDKEngineImpl.OnLinkMicEventListener onLinkMicEventListener) throws TBMediaSDKException
    {
        if (mInstance == null) {
            mInstance = new TBLiveMediaSDKEngineImpl(context, config, onNetworkStatusListener, onTBMediaSDKStateListener, onLinkMicEventListener, true);
        }
        mInstance.setOnNetworkStatusListener(onNetworkStatusListener);
        mInstance.setOnTBMediaSDKStateListener(onTBMediaSDKStateListener);
        mInstance.setOnLinkMicEventListener(onLinkMicEventListener);
        return mInstance;
    }


    /**
     * The constructor accepts only three listeners, so the camera and EGL surface listeners reach
     * a new engine through their setters right after construction. On an existing engine all five
     * setters run, passing nulls through as given.
     */
    public static synchronized TBLiveMediaSDKEngine create(final Context context, TBLSConfig config, TBLiveMediaSDKEngineImpl.OnNetworkStatusListener onNetworkStatusListener,
                                                           TBLiveMediaSDKEngineImpl.OnTBMediaSDKStateListener onTBMediaSDKStateListener,
                                                           TBLiveMediaSDKEngineImpl.OnLinkMicEventListener onLinkMicEventListener,
                                                           TBLiveMediaSDKEngineImpl.OnCameraEventListener onCameraEventListener,
                                                           TBLiveMediaSDKEngineImpl.OnEglSurfaceEventListener onEglSurfaceEventListener)throws TBMediaSDKException
    {
        if (mInstance == null) {
            mInstance = new TBLiveMediaSDKEngineImpl(context, config, onNetworkStatusListener, onTBMediaSDKStateListener, onLinkMicEventListener,true);
        }
        mInstance.setOnNetworkStatusListener(onNetworkStatusListener);
        mInstance.setOnTBMediaSDKStateListener(onTBMediaSDKStateListener);
        mInstance.setOnLinkMicEventListener(onLinkMicEventListener);
        mInstance.setOnCameraEventListener(onCameraEventListener);
        mInstance.setOnEglSurfaceEventListener(onEglSurfaceEventListener);
        return mInstance;
    }

    /**
     * useArtcCamera takes effect only when this call builds the engine; an existing engine keeps
     * the value it was built with. Example: a first create through any other overload builds with
     * true, and a later call here with false still returns that engine and only updates its five
     * listeners.
     */
    public static synchronized TBLiveMediaSDKEngine create(final Context context, TBLSConfig config, TBLiveMediaSDKEngineImpl.OnNetworkStatusListener onNetworkStatusListener,
                                                           TBLiveMediaSDKEngineImpl.OnTBMediaSDKStateListener onTBMediaSDKStateListener,
                                                           TBLiveMediaSDKEngineImpl.OnLinkMicEventListener onLinkMicEventListener,
                                                           TBLiveMediaSDKEngineImpl.OnCameraEventListener onCameraEventListener,
                                                           TBLiveMediaSDKEngineImpl.OnEglSurfaceEventListener onEglSurfaceEventListener,
                                                           boolean useArtcCamera ) throws TBMediaSDKException
    {
        if (mInstance == null) {
            mInstance = new TBLiveMediaSDKEngineImpl(context, config, onNetworkStatusListener, onTBMediaSDKStateListener, onLinkMicEventListener,useArtcCamera);
        }
        mInstance.setOnNetworkStatusListener(onNetworkStatusListener);
        mInstance.setOnTBMediaSDKStateListener(onTBMediaSDKStateListener);
        mInstance.setOnLinkMicEventListener(onLinkMicEventListener);
        mInstance.setOnCameraEventListener(onCameraEventListener);
        mInstance.setOnEglSurfaceEventListener(onEglSurfaceEventListener);
        return mInstance;
    }


    public abstract void startLive(String pushUrl, String streamName) throws TBMediaSDKException;

    public abstract void stopLive() throws TBMediaSDKException;

    public abstract void switchCamera();

    public abstract boolean isFrontFacingCamera();

    public abstract boolean isFrontCameraAvaliable();

    public abstract boolean isBackCameraAvaliable();

    public abstract boolean isFaceBeautyAvaliable();

    public abstract void setPreviewReceiver();

    public abstract void setLocalMeidaData(String streamName, boolean isCalling);

    public abstract void startPreview(RelativeLayout localView) throws TBMediaSDKException;

    public abstract CameraClient getCamera();

    public abstract void stopPreview();

    public abstract void destroyLocalMedia();

    public abstract boolean isLocalMediaPlaying();

    public abstract void pauseLocalMedia();

    public abstract void resumeLocalMedia();

    public abstract void setLocalAEDEnable(boolean enabled);

    public abstract void setFaceBeautyEnable(boolean enabled);

    public abstract void setFaceBeautyParams(TBConstants.BeautyType type, boolean enable, float value);

    @Deprecated
    public abstract void setRemoteRenderView(RelativeLayout renderLayout);

    public abstract void setRemoteRenderView(RelativeLayout renderLayout, final String extra);

    public abstract void startLinkLiveWithPeer(String localUserId, int i, String remoteUserId, String token);

    public abstract void cancelLinkLiveWithPeer(String localUserId, String remoteUserId, String token);

    public abstract void respondToLinkLiveCall(String remoteUserId, boolean isAccept, String localUserId, final String token);

    public abstract void endLinkLiveWithPeer(String localUserId, String remoteUserId, String token);

    public abstract void sendCustomSei(String data, String extra, boolean isMpegTsSei) throws ArtcException;

    public abstract void setCustomSei(ArtcCustomSei sei);

    public abstract  void encodeVideoCustomFrame(String data);

    public abstract void encodeAAC(String data);

    public abstract void setOnAACEventListener(TBLiveMediaSDKEngineImpl.OnAACEventListener listener);

    public abstract void changeLocalMediaState();

    public abstract boolean isMuteLocalMedia();

    public abstract boolean isCameraBase();

    public abstract boolean isHardwareVideoSupported();

    public abstract Bitmap getLastPreviewFrame();

    @Deprecated
    public abstract Object getCompositor();

    public abstract void removeBitmap(String id);

    public abstract void setBitmap(Bitmap bitmap, final String id, float x, float y, float scaleX, float scaleY);

    public abstract void setMaterial(String material);

    public abstract void setFilter(String filter, boolean disable_audio, float alpha);

    public abstract void setShape(Map<TBConstants.ShapeType, Float> shapeParams, boolean enable);

    @Deprecated
    public abstract void setCompositorChangedCallback(Runnable runnable);

    public abstract void setVideoMinMaxBitrate(int minBitrate, int maxBitRate);

    /**
     * Takes the push settings; TBPushConfig.verifyVaild can check a config beforehand.
     */
    public abstract void initPushStreamEngine(TBPushConfig config);

    public abstract void deInitPush();

    public abstract int reconnectServerAsync();

    public abstract void setOnAudioSamplesReady(IAudioRecordSamplesCallback callback);

    public abstract void setOnAudioProcessReady(IAudioRecordSamplesCallback callback);

    public abstract void setOnRaceEventListener(TBLiveMediaSDKEngineImpl.OnRaceEventListener listener);

    /**
     * Concrete no-op, unlike the abstract callback setters around it. A subclass that does not
     * override it ignores the callback.
     */
    public void setOnAudioPlayoutReady(IAudioRecordSamplesCallback callback) {
    }

    public abstract void attachEGLSurface(EGLSurface surface);

    public abstract void attachSurfaceHolder();

    public abstract void changeLocalMediaMute();

    public abstract void changeLocalMediaBase();

    public abstract void setVideoLayout(ArtcVideoLayout videoLayout);

    public abstract void detachEGLSurface();

    public abstract boolean checkCameraLight();

    public abstract void enableCameraLight(boolean enable);

    public abstract void setFrontCameraMirrored(boolean isMirror);

    public abstract void setCameraBrightness(int value) throws ArtcException;

    public abstract int getCameraBrightness() throws ArtcException;

    /**
     * Only drops the shared reference and calls nothing on the engine; unlike create it takes no
     * lock. The next create then builds a fresh engine with its own arguments and camera flag.
     */
    public void deInit() {
        mInstance = null;
    }
}
