/*
 * Holds one process-wide engine and declares the operations every engine offers. create builds an
 * LFRtcEngineImpl or an LFCommonEngineImpl only when none exists, and destroy tears it down so the
 * next create builds a new one; both are synchronized on the class.
 */
package com.garbeto.rtc;

import android.content.Context;
import android.view.TextureView;

public abstract class LFRtcEngine {
    /**
     * Once set, create returns it unchanged and ignores the appId, callback and isRtc of later
     * calls.
     */
    private static LFRtcEngine mInstance = null;

    public synchronized static LFRtcEngine create(Context context, String appId,
                                                  ILFRtcEngineEventHandler callback, boolean isRtc) throws Exception {
        // A null context yields null and leaves any existing instance untouched.
        if (context == null) {
            return null;
        }

        if (mInstance == null) {
            if (isRtc) {
                mInstance = new LFRtcEngineImpl(context, appId, callback);
            } else {
                mInstance = new LFCommonEngineImpl(context, appId, callback);
            }
        }
        return mInstance;
    }

    public synchronized static int destroy() {
        if (mInstance != null) {
            // Each subclass has its own doDestroy, so the instance is cast before the call.
            if (mInstance instanceof LFRtcEngineImpl) {
                ((LFRtcEngineImpl) mInstance).doDestroy();
            } else if (mInstance instanceof LFCommonEngineImpl) {
                ((LFCommonEngineImpl) mInstance).doDestroy();
            }
            // Cleared after teardown so a later create can pick a different implementation.
            mInstance = null;
            System.gc();
        }
        return 0;
    }

    public abstract TextureView createLocalRendererView();

    public abstract int releaseLocalRendererView();

    public abstract int joinChannel(String channel, String uid, LFRtcConfig config);

    public abstract int leaveChannel(String channel, String uid);

    public abstract int setVideoProfile(int videoProfile, boolean isLandScape, boolean enableMirror, float beautyLevel);

    public abstract int setAudioProfile(int audioProfile);

    public abstract int switchCamera();

    public abstract int switchFocusMode();

    public abstract int setMirror(boolean mirror);

    public abstract int switchTorch();

    public abstract int enableBeauty(boolean enable);

    public abstract int closePkSession(String uid);

    public abstract int sendPkRequest(String playUrl);

    public abstract int muteLocalAudioStream(boolean mute);
}
