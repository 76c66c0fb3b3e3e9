package com.taobao.artc.internal;
import android.graphics.Bitmap;
import com.taobao.android.librace.MediaChainEngine;
import com.taobao.artc.api.AConstants.ArtcVideoProfile;
import com.taobao.artc.api.AConstants.ArtcVideoResolutionType;
import com.taobao.artc.api.ArtcCustomSei;
import com.taobao.artc.api.ArtcEngine;
import com.taobao.artc.api.ArtcEngineEventHandler;
import com.taobao.artc.api.ArtcException;
import com.taobao.artc.api.IArtcEngineEventHandler;
import com.taobao.artc.utils.ArtcLog;
import com.taobao.artc.utils.ArtcUT;
import com.taobao.artc.utils.Preconditions;
import java.util.concurrent.atomic.AtomicBoolean;

import org.webrtc.CameraVideoCapturer;
import org.webrtc.EglBase;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoCapturer;

public class ArtcEngineImpl extends ArtcEngine {

    /**
     * The proxy is created at field initialization, so the null check only matters if it is
     * cleared elsewhere. The handler is stored in the proxy rather than in this class.
     */
    @Override
    public void registerHandler(IArtcEngineEventHandler handler) throws ArtcException {
        ArtcLog.e("ArtcEngineImpl", "registerHandler,  IArtcEngineEventHandler handler: " + handler
                + ", mArtcEngineEventProxy: " + mArtcEngineEventProxy);
        ArtcUT.apiCommit("registerHandler,  IArtcEngineEventHandler handler: " + handler
                + ", mArtcEngineEventProxy: " + mArtcEngineEventProxy);
        if (mArtcEngineEventProxy != null) {
            mArtcEngineEventProxy.setIArtcEngineEventHandler(handler);
        }
    }

    @Override
    public void registerHandler(ArtcEngineEventHandler handler) throws ArtcException {
        ArtcLog.e("ArtcEngineImpl", "registerHandler,  ArtcEngineEventHandler handler: " + handler
                + ", mArtcEngineEventProxy: " + mArtcEngineEventProxy);
        ArtcUT.apiCommit("registerHandler,  ArtcEngineEventHandler handler: " + handler
                + ", mArtcEngineEventProxy: " + mArtcEngineEventProxy);
        if (mArtcEngineEventProxy != null) {
            mArtcEngineEventProxy.setArtcEngineEventHandler(handler);
        }
    }

    /**
     * Clears both handler kinds, because either registerHandler overload may have set one.
     */
    @Override
    public void unRegisterHandler() throws ArtcException {
        ArtcLog.e("ArtcEngineImpl", "unRegisterHandler, mArtcEngineEventProxy: " + mArtcEngineEventProxy);
        ArtcUT.apiCommit("unRegisterHandler, mArtcEngineEventProxy: " + mArtcEngineEventProxy);
        if (mArtcEngineEventProxy != null) {
            mArtcEngineEventProxy.setIArtcEngineEventHandler(null);
            mArtcEngineEventProxy.setArtcEngineEventHandler(null);
        }
    }

    @Override
    public void setVideoProfile(final ArtcVideoProfile profile, final boolean landscape) throws ArtcException {
        // When video is disabled, this returns before validation, so an invalid profile is
        // silently ignored rather than rejected.
        if (!enableVideo_) {
            return;
        }
        Preconditions.checkArgument("artc video profile's value is not valid.",
                profile == ArtcVideoProfile.ARTC_VIDEO_PROFILE_360P_15FPS
                        || profile == ArtcVideoProfile.ARTC_VIDEO_PROFILE_180P_10FPS
                        || profile == ArtcVideoProfile.ARTC_VIDEO_PROFILE_240P_20FPS
                        || profile == ArtcVideoProfile.ARTC_VIDEO_PROFILE_244P_20FPS
                        || profile == ArtcVideoProfile.ARTC_VIDEO_PROFILE_270P_12FPS
                        || profile == ArtcVideoProfile.ARTC_VIDEO_PROFILE_360P_20FPS
                        || profile == ArtcVideoProfile.ARTC_VIDEO_PROFILE_360P2_20FPS
                        || profile == ArtcVideoProfile.ARTC_VIDEO_PROFILE_360P_25FPS
                        || profile == ArtcVideoProfile.ARTC_VIDEO_PROFILE_368P_15FPS
                        || profile == ArtcVideoProfile.ARTC_VIDEO_PROFILE_368P_20FPS
                        || profile == ArtcVideoProfile.ARTC_VIDEO_PROFILE_480P_15FPS
                        || profile == ArtcVideoProfile.ARTC_VIDEO_PROFILE_720P_20FPS
                        || profile == ArtcVideoProfile.ARTC_VIDEO_PROFILE_720P_25FPS
                        || profile == ArtcVideoProfile.ARTC_VIDEO_PROFILE_1080P_20FPS
                        || profile == ArtcVideoProfile.ARTC_VIDEO_PROFILE_1080P_30FPS
        );

        // The stored size and rate follow the profile, not its label. For example, 244P_20FPS
        // gives 244x400 at 20 fps, 270P_12FPS gives a square 480x480 at 12 fps, and 360P2_20FPS
        // gives 288x288.
        if (profile == ArtcVideoProfile.ARTC_VIDEO_PROFILE_180P_10FPS) {
            videoWidth = 320;
            videoHeight = 176;
            cameraFps = 10;
        } else if (profile == ArtcVideoProfile.ARTC_VIDEO_PROFILE_240P_20FPS) {
            videoWidth = 320;
            videoHeight = 240;
            cameraFps = 20;
        } else if (profile == ArtcVideoProfile.ARTC_VIDEO_PROFILE_244P_20FPS) {
            videoWidth = 244;
            videoHeight = 400;
            cameraFps = 20;
        } else if (profile == ArtcVideoProfile.ARTC_VIDEO_PROFILE_270P_12FPS) {
            videoWidth = 480;
            videoHeight = 480;
            cameraFps = 12;
        } else if (profile == ArtcVideoProfile.ARTC_VIDEO_PROFILE_360P_15FPS) {
            videoWidth = 640;
            videoHeight = 360;
            cameraFps = 15;
        } else if (profile == ArtcVideoProfile.ARTC_VIDEO_PROFILE_360P_20FPS) {
            videoWidth = 640;
            videoHeight = 360;
            cameraFps = 20;
        } else if (profile == ArtcVideoProfile.ARTC_VIDEO_PROFILE_360P2_20FPS) {
            videoWidth = 288;
            videoHeight = 288;
            cameraFps = 20;
        } else if (profile == ArtcVideoProfile.ARTC_VIDEO_PROFILE_360P_25FPS) {
            videoWidth = 640;
            videoHeight = 360;
            cameraFps = 25;
        } else if (profile == ArtcVideoProfile.ARTC_VIDEO_PROFILE_368P_15FPS) {
            videoWidth = 640;
            videoHeight = 368;
            cameraFps = 15;
        } else if (profile == ArtcVideoProfile.ARTC_VIDEO_PROFILE_368P_20FPS) {
            videoWidth = 640;
            videoHeight = 368;
            cameraFps = 20;
        } else if (profile == ArtcVideoProfile.ARTC_VIDEO_PROFILE_480P_15FPS) {
            videoWidth = 640;
            videoHeight = 480;
            cameraFps = 15;
        } else if (profile == ArtcVideoProfile.ARTC_VIDEO_PROFILE_720P_20FPS) {
            videoWidth = 1280;
            videoHeight = 720;
            cameraFps = 20;
        } else if (profile == ArtcVideoProfile.ARTC_VIDEO_PROFILE_720P_25FPS) {
            videoWidth = 1280;
            videoHeight = 720;
            cameraFps = 25;
        } else if (profile == ArtcVideoProfile.ARTC_VIDEO_PROFILE_1080P_20FPS) {
            videoWidth = 1920;
            videoHeight = 1080;
            cameraFps = 20;
        } else if (profile == ArtcVideoProfile.ARTC_VIDEO_PROFILE_1080P_30FPS) {
            videoWidth = 1920;
            videoHeight = 1080;
            cameraFps = 30;
        }
        else {
            ArtcLog.w("ArtcEngineImpl", "setVideoProfile, currently unsupported profile: ", profile.ordinal());
        }
        // The Java-side fields are updated right away. The native engine only receives the profile
        // ordinal later, on the executor thread.
        landscape_mode = landscape;
        ArtcLog.e("ArtcEngineImpl", "setVideoProfile: ", profile.ordinal(), " landscape:",  landscape);
        ArtcUT.apiCommit("setVideoProfile, profile:" + profile.ordinal());
        // The native call is queued through execute instead of being run on the caller's thread.
        // The ++/-- log lines mark its entry and exit on that thread.
        execute(new Runnable() {
            @Override
            public void run() {
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]setVideoProfile ++");
                nativeSetVideoProfile(profile.ordinal(), landscape);
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]setVideoProfile --");
            }
        });
    }

    @Override
    public void setVideoRotation(final boolean landscape, final int rotation) throws ArtcException {
        if (videoCapturer == null) {
            ArtcLog.e("ArtcEngineImpl", "[sorry]video capturer is not available");
            ArtcUT.errorCommit("[sorry]video capturer is not available");
        }
    }

    @Override
    public void setDisplayPixel(final int pxl_width, final int pxl_height, final boolean permillage) throws ArtcException {
        ArtcLog.d("ArtcEngineImpl", "setDisplayPixel"
                + ", pxl_width: " + pxl_width
                + ", pxl_height: " + pxl_height
                + ", permillage: " + permillage
        );
        ArtcUT.apiCommit("setDisplayPixel"
                + ", pxl_width: " + pxl_width
                + ", pxl_height: " + pxl_height
                + ", permillage: " + permillage
        );
        execute(new Runnable() {
            @Override
            public void run() {
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]setDisplayPixel ++");
                nativeSetDisplayPixel(pxl_width, pxl_height, permillage);
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]setDisplayPixel --");
            }
        });
    }


    /**
     * Passing null releases the current background render so the background goes back to default
     * black. Passing the same render again re-sends it to native without initializing it a second
     * time.
     */
    @Override
    public void setBackgroundView(final SurfaceViewRenderer video_view) throws ArtcException {
        ArtcLog.e("ArtcEngineImpl", "setBackgroundView, " + video_view);
        if (!enableVideo_) {
            return;
        }
        // This throws through Preconditions if resources are not initialized yet, after the
        // video-disabled early return.
        Preconditions.checkArgument("artc not init resource", isInitedResource.get());
        if (bgRender != null) {
            if (video_view == null) { //background reverts to default black
                ArtcLog.i("ArtcEngineImpl", "setBackgroundView, release formal render");
                bgRender.release();
                bgRender = null;
            } else if (bgRender.equals(video_view)) {
                ArtcLog.i("ArtcEngineImpl", "setBackgroundView, same render");
                execute(new Runnable() {
                    @Override
                    public void run() {
                        nativeSetBackgroundView(video_view);
                    }
                });
                return;
            }
        }

        // From here on, bgRender holds the new view. A previous non-null render that differs from
        // video_view is replaced without being released here.
        bgRender = video_view;

        // A new render is bound to the shared root EGL context only when that context exists.
        // Otherwise it is passed to native uninitialized.
        if (bgRender != null && rootEglBase != null) { //init when bgRender is valid
            bgRender.init(rootEglBase.getEglBaseContext(), null);
        } else if (bgRender == null && !videoCapturerStopped.get()) {
            return;
        }
        execute(new Runnable() {
            @Override
            public void run() {
                nativeSetBackgroundView(video_view);
            }
        });
    }

    @Override
    public void setVideoResolution(final ArtcVideoResolutionType type, final boolean landscape) throws ArtcException {
        if (!enableVideo_) {
            return;
        }
        Preconditions.checkArgument("artc video profile's value is not valid.",
                type == ArtcVideoResolutionType.ARTC_VIDEO_RESOLUTION_180P
                        || type == ArtcVideoResolutionType.ARTC_VIDEO_RESOLUTION_270P
                        || type == ArtcVideoResolutionType.ARTC_VIDEO_RESOLUTION_288P
                        || type == ArtcVideoResolutionType.ARTC_VIDEO_RESOLUTION_360P
                        || type == ArtcVideoResolutionType.ARTC_VIDEO_RESOLUTION_368P
                        || type == ArtcVideoResolutionType.ARTC_VIDEO_RESOLUTION_720P
        );
        // Mapping example: RESOLUTION_360P becomes 360P_20FPS, which setVideoProfile turns into
        // 640x360 at 20 fps.
        ArtcVideoProfile profile = ArtcVideoProfile.ARTC_VIDEO_PROFILE_180P_10FPS;
        if (type == ArtcVideoResolutionType.ARTC_VIDEO_RESOLUTION_180P) {
            profile = ArtcVideoProfile.ARTC_VIDEO_PROFILE_180P_10FPS;
        } else if (type == ArtcVideoResolutionType.ARTC_VIDEO_RESOLUTION_240P){
            profile = ArtcVideoProfile.ARTC_VIDEO_PROFILE_240P_20FPS;
        } else if (type == ArtcVideoResolutionType.ARTC_VIDEO_RESOLUTION_270P) {
            profile = ArtcVideoProfile.ARTC_VIDEO_PROFILE_270P_12FPS;
        } else if (type == ArtcVideoResolutionType.ARTC_VIDEO_RESOLUTION_360P) {
            profile = ArtcVideoProfile.ARTC_VIDEO_PROFILE_360P_20FPS;
        } else if (type == ArtcVideoResolutionType.ARTC_VIDEO_RESOLUTION_368P) {
            profile = ArtcVideoProfile.ARTC_VIDEO_PROFILE_368P_20FPS;
        } else if (type == ArtcVideoResolutionType.ARTC_VIDEO_RESOLUTION_720P) {
            profile = ArtcVideoProfile.ARTC_VIDEO_PROFILE_720P_20FPS;
        } else if (type == ArtcVideoResolutionType.ARTC_VIDEO_RESOLUTION_1080P) {
            profile = ArtcVideoProfile.ARTC_VIDEO_PROFILE_1080P_30FPS;
        }
        else {
            ArtcLog.w("ArtcEngineImpl", "setVideoResolution, currently unsupported resolution: ", type.ordinal());
            return;
        }

        ArtcLog.e("ArtcEngineImpl", "setVideoResolution: " + type + ", landscape:" + landscape);
        ArtcUT.apiCommit("setVideoResolution: " + type);
        // This reuses setVideoProfile, so its video-disabled check, validation and queued native
        // call all apply here too.
        setVideoProfile(profile, landscape);
    }

    @Override
    public void setCameraBrightness(int brightness) throws ArtcException {
        if (!enableVideo_) {
            return;
        }
        // Brightness changes are applied only when the static adjBrightnessFlag is 1 and the
        // capturer is a CameraVideoCapturer. Otherwise the call does nothing and is not logged.
        if (videoCapturer != null && videoCapturer instanceof CameraVideoCapturer && adjBrightnessFlag == 1) {
            ArtcLog.e("ArtcEngineImpl", "setCameraBrightness: " + brightness);
            ArtcUT.apiCommit("setCameraBrightness: " + brightness);
            ((CameraVideoCapturer)videoCapturer).setBrightness(brightness);
        }
    }

    private void setCameraXParam(String[] name, String[] value) {
        if (!enableVideo_) {
            return;
        }
        if (videoCapturer != null && videoCapturer instanceof CameraVideoCapturer) {
            CameraVideoCapturer cameraVideoCapturer = (CameraVideoCapturer)videoCapturer;
        }
    }

    /**
     * Returns -1 when video is disabled or there is no camera capturer, so callers cannot tell
     * these cases apart from the value alone.
     */
    @Override
    public int getCameraBrightness() throws ArtcException {
        if (!enableVideo_) {
            return -1;
        }
        if (videoCapturer != null && videoCapturer instanceof CameraVideoCapturer) {
            return ((CameraVideoCapturer)videoCapturer).getBrightness();
        }
        return -1;
    }

    /**
     * Returns null when video is disabled or the capturer is not a camera capturer.
     */
    @Override //race engine of the camera capturer
    public MediaChainEngine getRaceEngine() {
        if (!enableVideo_) {
            return null;
        }
        if (videoCapturer != null && videoCapturer instanceof CameraVideoCapturer) {
            return ((CameraVideoCapturer)videoCapturer).getRaceEngine();
        }
        return null;
    }

    /**
     * Returns null, not an exception, when no camera capturer is available.
     */
    @Override
    public Bitmap takeSnapshot() throws ArtcException {
        if (!enableVideo_) {
            return null;
        }
        if (videoCapturer != null && videoCapturer instanceof CameraVideoCapturer) {
            ArtcLog.e("ArtcEngineImpl", "takeSnapshot");
            ArtcUT.apiCommit("takeSnapshot");
            return ((CameraVideoCapturer)videoCapturer).takeSnapshot();
        }
        return null;
    }

    @Override
    public void setCustomSei(final ArtcCustomSei sei) throws ArtcException {
        ArtcUT.apiCommit("setCustomSei");
        if (!enableVideo_) {
            ArtcLog.e("ArtcEngineImpl", "setCustomSei error for video disable");
            return;
        }
        execute(new Runnable() {
            @Override
            public void run() {
                // Empty fields are checked on the executor thread, so the caller gets no error and
                // the request is only logged and dropped.
                if (sei.getTargetUserId().isEmpty() || sei.getSeiData().isEmpty()) {
                    ArtcLog.e("ArtcEngineImpl", "setCustomSei error for var error");
                    return;
                }
                nativeSetCustomSei(sei, sei.getSeiData(), sei.getTargetUserId());
            }
        });
    }

    @Override
    public void sendCustomSei(final String streamId, final String seiData, final boolean onlyKeyFrame) throws ArtcException {

        if (!enableVideo_) {
            ArtcLog.e("ArtcEngineImpl", "sendCustomSei error for video disable");
            return;
        }
        execute(new Runnable() {
            @Override
            public void run() {
                // As in setCustomSei, empty arguments are rejected asynchronously and only logged.
                if (streamId.isEmpty() || seiData.isEmpty()) {
                    ArtcLog.e("ArtcEngineImpl", "sendCustomSei error for var error");
                    return;
                }
                // When mixModeType is 0 and key-frame-only is requested, the data is sent twice:
                // once without the key-frame restriction, then once with it.
                if (mixModeType == 0 && onlyKeyFrame) {
                    nativeSendCustomSei(streamId, seiData, false);
                }
                nativeSendCustomSei(streamId, seiData, onlyKeyFrame);
            }
        });
    }

    /**
     * This proxy is created eagerly, so registering handlers works before any other setup.
     */
    private ArtcEngineEventProxy mArtcEngineEventProxy = new ArtcEngineEventProxy();
    private boolean enableVideo_;
    private int videoWidth;
    private int videoHeight;
    private int cameraFps;
    private boolean landscape_mode;
    private int mixModeType;

    private EglBase rootEglBase;

    private SurfaceViewRenderer bgRender = null;
    private VideoCapturer videoCapturer;
    private AtomicBoolean isInitedResource;
    private AtomicBoolean videoCapturerStopped;
    /**
     * This flag is static, so it gates brightness adjustment for every engine instance in the
     * process.
     */
    private static int adjBrightnessFlag = 1;
}
