/*
 * Exposes one shared media engine per process for live pushing, preview, camera control, overlays
 * and peer link calls. Callers get it through the create overloads. These are synchronized on the
 * class and build a TBMediaSDKEngineImpl while mInstance is null. After that, every overload
 * returns the same object and ignores the new context and config. The remaining methods are
 * abstract and carried out by that implementation, and deInit clears mInstance so the next create
 * builds a new engine.
 */
package com.taobao.living.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.RelativeLayout;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.artc.api.ArtcCustomSei;
import com.taobao.artc.api.ArtcException;
import com.taobao.artc.api.ArtcExternalAudioProcess;
import com.taobao.artc.api.ArtcVideoLayout;
import com.taobao.artc.api.IArtcCameraHandle;
import com.taobao.living.internal.TBMediaSDKEngineImpl;

public abstract class TBMediaSDKEngine
{
    /**
     * Callback type taken by setOnAudioSamplesReady and setOnAudioProcessReady; each invocation
     * carries one audio frame.
     */
    public interface IAudioRecordSamplesCallback
    {
        void audioRecordSamplesCallback(ArtcExternalAudioProcess.AudioFrame arg);
    }

    /**
     * Shared engine; null before the first create and again after deInit. All create overloads
     * read and replace it while holding the class lock, so two threads calling create at once
     * still end up with one engine.
     */
    private static TBMediaSDKEngineImpl mInstance;

    static {
        Dog.watch(29, "com.taobao.android:tbmediasdk");
        mInstance = null;
    }

    /**
     * First-use form with no listeners. When an engine already exists the arguments are not used,
     * so a later call cannot change its config.
     */
    public static synchronized TBMediaSDKEngine create(final Context context, TBLSConfig config) throws TBMediaSDKException
    {
        if (mInstance == null) {
            mInstance = new TBMediaSDKEngineImpl(context, config, null, null, null);
        }
        return mInstance;
    }

    /**
     * Unlike the other overloads, this one also updates an existing engine: the three setters run
     * on every call, even for null arguments. Example: create(ctx, cfg, a, b, c) followed by
     * create(ctx, cfg, d, null, null) hands d and two nulls to the setters of the same engine.
     */
    public static synchronized TBMediaSDKEngine create(final Context context, TBLSConfig config, TBMediaSDKEngineImpl.OnNetworkStatusListener onNetworkStatusListener,
                                                       TBMediaSDKEngineImpl.OnTBMediaSDKStateListener onTBMediaSDKStateListener,
                                                       TBMediaSDKEngineImpl.OnLinkMicEventListener onLinkMicEventListener) throws TBMediaSDKException
    {
        if (mInstance == null) {
            mInstance = new TBMediaSDKEngineImpl(context, config, onNetworkStatusListener, onTBMediaSDKStateListener, onLinkMicEventListener);
        }
        mInstance.setmOnNetworkStatusListener(onNetworkStatusListener);
        mInstance.setmOnTBMediaSDKStateListener(onTBMediaSDKStateListener);
        mInstance.setmOnLinkMicEventListener(onLinkMicEventListener);
        return mInstance;
    }

    /**
     * The listener reaches the engine only when this call constructs it; if an engine already
     * exists, the listener is dropped and no setter is called.
     */
    public static synchronized TBMediaSDKEngine create(final Context context, TBLSConfig config, TBMediaSDKEngineImpl.OnNetworkStatusListener listener) throws TBMediaSDKException
    {
        if (mInstance == null) {
            mInstance = new TBMediaSDKEngineImpl(context, config, listener, null, null);
        }
        return mInstance;
    }

    /**
     * Same pattern for the state listener alone: it is ignored when an engine already exists.
     */
    public static synchronized TBMediaSDKEngine create(final Context context, TBLSConfig config, TBMediaSDKEngineImpl.OnTBMediaSDKStateListener listener) throws TBMediaSDKException
    {
        if (mInstance == null) {
            mInstance = new TBMediaSDKEngineImpl(context, config, null, listener, null);
        }
        return mInstance;
    }

    /**
     * Same pattern for the link listener alone.
     */
    public static synchronized TBMediaSDKEngine create(final Context context, TBLSConfig config, TBMediaSDKEngineImpl.OnLinkMicEventListener listener) throws TBMediaSDKException
    {
        if (mInstance == null) {
            mInstance = new TBMediaSDKEngineImpl(context, config, null, null, listener);
        }
        return mInstance;
    }

    public abstract void init();

    public abstract void startLive(String pushUrl, String streamName) throws TBMediaSDKException;

    public abstract void stopLive() throws TBMediaSDKException;

    public abstract void switchCamera();

    public abstract boolean isFrontFacingCamera();

    public abstract boolean isFrontCameraAvaliable();

    public abstract boolean isBackCameraAvaliable();

    public abstract boolean isFaceBeautyAvaliable();

    public abstract void registCameraCallback(IArtcCameraHandle callback) throws ArtcException;

    public abstract void startPreview(RelativeLayout localView) throws TBMediaSDKException;

    public abstract void changeLocalVideoPreview(RelativeLayout localView) throws TBMediaSDKException;

    public abstract void stopPreview();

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

    public abstract void encodeVideoCustomFrame(String data);

    public abstract boolean isHardwareVideoSupported();

    public abstract Bitmap getLastPreviewFrame();

    @Deprecated
    public abstract Object getCompositor();

    public abstract void removeBitmap(String id);

    public abstract void setBitmap(Bitmap bitmap, final String id, float x, float y, float scaleX, float scaleY);

    public abstract void setMaterial(String material);

    public abstract void setFilter(String filter, boolean disable_audio, float alpha);

    @Deprecated
    public abstract void setCompositorChangedCallback(Runnable runnable);

    public abstract void setVideoLayout(ArtcVideoLayout videoLayout);

    public abstract int reconnectServerAsync();

    public abstract void setVideoMinMaxBitrate(int minBitrate, int maxBitRate);

    public abstract void setOnAudioSamplesReady(IAudioRecordSamplesCallback callback);

    public abstract void setOnAudioProcessReady(IAudioRecordSamplesCallback callback);

    public abstract void enableCameraLight(boolean enable);

    public abstract void setFrontCameraMirrored(boolean isMirror);

    public abstract void setFrontCameraMirrored(boolean mirror, boolean forceFront);

    public abstract boolean checkCameraLight();

    public abstract void setCameraBrightness(int value) throws ArtcException;

    public abstract int getCameraBrightness() throws ArtcException;

    /**
     * Only drops the shared reference and calls nothing on the engine; unlike create it takes no
     * lock. The next create then builds a new engine from the arguments it is given.
     */
    public void deInit() {
        mInstance = null;
    }

}
