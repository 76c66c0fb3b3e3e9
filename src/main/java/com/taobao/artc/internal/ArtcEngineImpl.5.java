package com.taobao.artc.internal;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.artc.api.AConstants;
import com.taobao.artc.api.ArtcConfig;
import com.taobao.artc.api.ArtcCustomSei;
import com.taobao.artc.api.ArtcEngine;
import com.taobao.artc.api.ArtcException;
import com.taobao.artc.api.ArtcExternalAudioProcess;
import com.taobao.artc.api.ArtcExternalVideoProcess;
import com.taobao.artc.api.ArtcSpeakerHandle;
import com.taobao.artc.api.IArtcCameraHandle;
import com.taobao.artc.api.IArtcExternalVideoCapturer;
import com.taobao.artc.api.IArtcExternalVideoRender;
import com.taobao.artc.api.IAudioRecordEventHandler;
import com.taobao.artc.audio.ArtcAudioManager;
import com.taobao.artc.utils.ArtcLog;
import com.taobao.artc.utils.ArtcUT;
import com.taobao.artc.utils.Preconditions;
import com.taobao.trtc.video.TrtcExternalVideoRender;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import org.webrtc.EglBase;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoCapturer;

public class ArtcEngineImpl extends ArtcEngine {
    private static final String kTag = "ArtcEngineImpl";

    private static ArtcConfig artcConfig_;

    private Context mContext = null;
    private VideoCapturer videoCapturer;
    private IArtcCameraHandle artcCameraHandle = null;
    private ArtcAudioManager audioManager = null;
    private ArtcEngineEventProxy mArtcEngineEventProxy = new ArtcEngineEventProxy();
    private SurfaceViewRenderer localRender = null;
    private HashMap<String, SurfaceViewRenderer> renderMap =
            new HashMap<String, SurfaceViewRenderer>();
    private TrtcExternalVideoRender externalVideoRender = null;

    private EglBase rootEglBase;
    private AtomicBoolean isInitedResource;
    private AtomicBoolean videoCapturerStopped;
    private int cameraFps;
    private int videoWidth;
    private int videoHeight;
    private boolean enableVideo_;
    private boolean enableAudio_;
    private int camFpsZeroCount;
    private ArtcExternalVideoProcess externalVideoProcess;
    private ArtcExternalAudioProcess externalAudioProcess;
    private AConstants.ArtcChannelProfile chProfile;
    private ArtcSpeakerHandle speakerHandler;
    private IAudioRecordEventHandler artcAudioEventHandler;
    private boolean video_content_mirror;
    private boolean preview_mirror;
    private boolean isLocalVideoViewInited;

    @Override
    public void sendCustomSeiAndForceKeyFrame(String targetUserId, String seiData)
            throws ArtcException {
        ArtcUT.apiCommit("sendCustomSeiAndForceKeyFrame");
        if (!enableVideo_) {
            ArtcLog.e(kTag, "sendCustomSeiAndForceKeyFrame error for video disable");
            return;
        }

        final ArtcCustomSei artcCustomSei = new ArtcCustomSei.Builder().setSeiData(seiData).SetForceKeyFrame(true).SetTargetUserId(targetUserId).setSendPolicy(false, true).build();
        execute(new Runnable() {
            public void run() {
                // Empty target or SEI data is dropped inside the queued task, after the builder
                // has already run; null values are not checked here.
                if (artcCustomSei.getTargetUserId().isEmpty() || artcCustomSei.getSeiData().isEmpty()) {
                    ArtcLog.e(kTag, "setCustomSei error for var error");
                    return;
                }
                nativeSetCustomSei(artcCustomSei, artcCustomSei.getSeiData(), artcCustomSei.getTargetUserId());
            }
        });
    }

    @Override
    public void setLocalAEDEnable(final boolean enable) throws ArtcException{
        ArtcUT.apiCommit("setLocalAEDEnable:" + enable);
        execute(new Runnable() {
            @Override
            public void run() {
                if (externalAudioProcess != null){
                    externalAudioProcess.setLocalAEDEnable(enable);
                    // The native observer is updated only when an external audio processor is set;
                    // otherwise the enable call has no effect.
                    nativeUpdateAudioObserverConfig(enable, externalAudioProcess.isObserverPlayout());
                }
            }
        });
    }

    @Override
    public void registCameraCallback(IArtcCameraHandle artcCameraHandle) throws ArtcException {
        this.artcCameraHandle = artcCameraHandle;
    }

    @Override
    public void setCallTimeout(final int timeout) throws ArtcException {
        if (chProfile == AConstants.ArtcChannelProfile.ARTC_CHANNEL_PROFILE_CONFERENCE) {
            return;
        }
        ArtcLog.d(kTag, "setCallTimeout: " + timeout);
        execute(new Runnable() {
            public void run() {
                nativeSetCallTimeout(timeout);
            }
        });
    }

    @Override
    public IArtcExternalVideoCapturer getExternalVideoCapture() {
        if (checkCaptureIsExternalCapture()){
            // The cast holds only when checkCaptureIsExternalCapture confirms the capturer type;
            // otherwise null is returned.
            return (IArtcExternalVideoCapturer)videoCapturer;
        }
        return null;
    }

    @Override
    public IArtcExternalVideoRender getExternalVideoRender() {
        if (externalVideoRender != null){
            return externalVideoRender;
        }
        return null;
    }

    @Override
    public String getCurrentAudioOutDevice() throws ArtcException {
        if (audioManager != null) {
            ArtcAudioManager.AudioDevice audioDevice = audioManager.getSelectedAudioDevice();
            if (audioDevice == ArtcAudioManager.AudioDevice.SPEAKER_PHONE) {
                return "speaker_phone";
            } else if (audioDevice == ArtcAudioManager.AudioDevice.EARPIECE) {
                return "earpiece";
            } else if (audioDevice == ArtcAudioManager.AudioDevice.WIRED_HEADSET) {
                return "wired_headset";
            } else if (audioDevice == ArtcAudioManager.AudioDevice.BLUETOOTH_HEADSET) {
                return "bluetooth";
            }
        }
        // Also returned when no audio manager exists or the selected device is none of the four
        // listed.
        return "none";
    }

    @Override
    public void registerSpeakerCallback(ArtcSpeakerHandle speakerCallback) throws ArtcException {
        this.speakerHandler = speakerCallback;
    }

    @Override
    public void setAudioEventHandler(IAudioRecordEventHandler audioEventHandler) throws ArtcException {
        artcAudioEventHandler = audioEventHandler;
    }

    @Override
    public void setVideoMirror(boolean mirror) throws ArtcException {
        setVideoMirror(mirror, mirror);
    }

    @Override
    public void setVideoMirror(final boolean mirror, boolean preview_mirror) throws ArtcException {
        ArtcLog.e(kTag, "setVideoMirror, push:" + mirror + ", preview:" + preview_mirror);
        ArtcUT.apiCommit("setVideoMirror, push:" + mirror + ", preview:" + preview_mirror);

        // Stored before the async step so later calls to setPreviewMirror, including from
        // setLocalView, read the latest choice even if the queued task has not run yet.
        video_content_mirror = mirror;
        // the preview is flipped only when it differs from the pushed content
        if (mirror != preview_mirror) {
            // The flag records whether push and preview mirroring differ, not the requested
            // preview value: (true,true) gives false and (true,false) gives true, because the
            // pushed content is already flipped when mirror is true.
            this.preview_mirror = true;
        }else{
            this.preview_mirror = false;
        }

        execute(new Runnable() {
            @Override
            public void run() {
                ArtcLog.e(kTag, "[anti-deadlock]setVideoMirror ++");
                // Runs on the execute queue, so a call made before a capturer exists reaches this
                // line with whatever videoCapturer holds at that time.
                videoCapturer.setVideoContentMirror(mirror);
                setPreviewMirror(isFrontFacingCamera());
                ArtcLog.e(kTag, "[anti-deadlock]setVideoMirror --");
            }
        });
    }

    private void setPreviewMirror(boolean isFront){
        ArtcLog.e(kTag, "setPreviewMirror, isFrontFacing:" + isFront);
        if (localRender == null){
            return;
        }

        // The isFront argument is only logged; the flip comes solely from the preview_mirror flag
        // set in setVideoMirror.
        localRender.setMirror(preview_mirror);
    }

    @Override
    public void setLocalView(final SurfaceViewRenderer render) throws ArtcException {
        ArtcLog.e(kTag, "setLocalView, " + render);
        ArtcUT.apiCommit("setLocalView");
        if (!enableVideo_) {
            return;
        }

        if (artcConfig_.useExternalVideoRenderer()) {
            ArtcLog.e(kTag, "setLocalView error for external video render enabled.");
            return;
        }

        if (!isInitedResource.get()) {
            ArtcLog.e(kTag, "artc not init resource");
            return;
        }

        // Three cases follow: null releases the current local view, the same view only re-sends it
        // to the native side, and a different view replaces it without releasing the old one.
        if (localRender != null) {
            if (render == null) {
                ArtcLog.i(kTag, "setLocalView, release formal render");
                localRender.release();
                localRender = null;
                // Cleared so a later view gets init called again; init runs at most once until
                // this reset.
                isLocalVideoViewInited = false;
            } else if (localRender.equals(render)) {
                ArtcLog.i(kTag, "setLocalView, same render");
                execute(new Runnable() {
                    public void run() {
                        ArtcLog.e(kTag, "[anti-deadlock]setLocalView ++");
                        nativeSetLocalView(render);
                        ArtcLog.e(kTag, "[anti-deadlock]setLocalView --");
                    }
                });
                return;
            }
        }

        localRender = render;
        if (render != null && rootEglBase != null){
            // init is skipped when the flag is already set, so a new view passed while the flag is
            // true is not initialised here.
            if (!isLocalVideoViewInited){
                render.init(rootEglBase.getEglBaseContext(), null);
                isLocalVideoViewInited = true;
            }

            // Mirroring is reapplied whenever a view is attached so the new view matches the
            // current preview flag.
            setPreviewMirror(isFrontFacingCamera());
        }
        if (render != null) {
            render.setIsRemote(false);
        }

        execute(new Runnable() {
            public void run() {
                ArtcLog.e(kTag, "[anti-deadlock]setLocalView ++");
                nativeSetLocalView(render);
                ArtcLog.e(kTag, "[anti-deadlock]setLocalView --");
            }
        });

    }

    private void setRemoteSurfaceViewRenderer(final SurfaceViewRenderer render,
                                              final String uid) {
        ArtcLog.i(kTag, "setRemoteSurfaceViewRenderer, " + render);

        if(!enableVideo_){
            return;
        }

        if (artcConfig_.useExternalVideoRenderer()){
            ArtcLog.e(kTag, "setRemoteView error for external video render enabled.");
            return;
        }

        // Unlike setLocalView, which logs and returns, this path raises through Preconditions when
        // resources are not initialised.
        Preconditions.checkArgument("artc not init resource", isInitedResource.get());

        // Each uid owns at most one remote view; a different view for the same uid releases and
        // replaces the old one, while the identical view returns early without reaching the native
        // side.
        SurfaceViewRenderer oldRender = renderMap.get(uid);
        if (oldRender != null) {
            if (render == null) {
                oldRender.release();
                renderMap.remove(uid);
            } else if (oldRender.equals(render)) {
                ArtcLog.i(kTag, "setRemoteView, same render");
                return;
            } else {
                oldRender.release();
                renderMap.remove(uid);
            }
        }

        if (render != null) {
            renderMap.put(uid, render);
            if (rootEglBase != null) {
                render.init(rootEglBase.getEglBaseContext(), null);
                render.setMirror(false);
            }
            render.setIsRemote(true);
            render.setVideoCapturer(videoCapturer);
        }

        execute(new Runnable() {
            public void run() {
                ArtcLog.e(kTag, "[anti-deadlock]setRemoteSurfaceViewRenderer ++");
                nativeSetRemoteView(render, uid);
                ArtcLog.e(kTag, "[anti-deadlock]setRemoteSurfaceViewRenderer --");
            }
        });
    }


    @Override
    public void setRemoteView(SurfaceViewRenderer render) throws ArtcException {
        ArtcLog.e(kTag, "setRemoteView, " + render);
        ArtcUT.apiCommit("setRemoteView, " + render);

        if (!enableVideo_) {
            return;
        }

        // The single-view overload stores its view under the fixed key "old", so it shares the map
        // with uid-keyed views and a uid of "old" would collide with it.
        setRemoteSurfaceViewRenderer(render, "old");
    }

    @Override
    public void setRemoteView(SurfaceViewRenderer render, String uid) throws ArtcException {
        ArtcLog.e(kTag, "setRemoteView, " + render + ", uid: " + uid);
        ArtcUT.apiCommit("setRemoteView, " + render + ", uid: " + uid);

        if (!enableVideo_) {
            return;
        }

        // A null or empty uid is ignored silently rather than stored under an empty key.
        if (uid == null || uid.isEmpty()) {
            return;
        }
        setRemoteSurfaceViewRenderer(render, uid);
    }

    public void setExternalRemoteRender(final TrtcExternalVideoRender render,
                                               final String uid){
        ArtcLog.e(kTag, "setExternalRemoteRender:" + render);
        ArtcUT.apiCommit("setExternalRemoteRender:" + render);
        if(!enableVideo_){
            return;
        }

        // A null render skips init but is still passed to the native side with the uid, which the
        // native call receives as a detach request.
        if (render != null){
            render.init();
        }

        execute(new Runnable() {
            public void run() {
                ArtcLog.e(kTag, "[anti-deadlock]setExternalRemoteRender ++");
                nativeSetExternalView(render, uid);
                ArtcLog.e(kTag, "[anti-deadlock]setExternalRemoteRender --");
            }
        });
    }

    @Override
    public void startPreview() throws ArtcException {
        ArtcLog.e(kTag, "startPreview");
        startPreview2("");
    }

    @Override
    public void startPreview2(final String option) throws ArtcException {
        ArtcLog.e(kTag, "startPreview2");
        ArtcUT.apiCommit("startPreview");
        // Reset on every call, even when video is disabled or permissions fail below.
        camFpsZeroCount = 0;
        if (!enableVideo_) {
            return;
        }

        if (!verifyArtcPermission()) {
            // Reports the missing permission through the event proxy with code -103 instead of
            // throwing.
            mArtcEngineEventProxy.onError(AConstants.ArtcErrorEvent.ARTC_EVENT_LCAK_PERMISSION, -103);
            return;
        }

        Preconditions.checkNotNull("context is null", mContext);

        Preconditions.checkArgument("artc not init resource", isInitedResource.get());

        execute(new Runnable() {
            public void run() {
                ArtcLog.e(kTag, "[anti-deadlock]startPreview2 ++");
                // Guards against starting twice: only a stopped capturer is started, and the flag
                // is cleared after start so repeat calls are no-ops.
                if (videoCapturerStopped.get()) {
                    ArtcLog.i(kTag, "startPreview", "start video source.");
                    nativeStartPreview();

                    // When an external processor owns capture (role other than 1) it is notified
                    // instead of starting the camera here.
                    if (externalVideoProcess != null &&
                       externalVideoProcess.captureRole() != 1){
                        externalVideoProcess._onCaptureStarted();
                    }else {
                        if (videoCapturer != null) {
                            // output format
                            JSONObject jsonObject = JSON.parseObject(option);
                            // Default output format is 3; only values 1 to 3 from the option JSON
                            // override it, anything else or a missing key keeps 3. For example
                            // {"cameraoutputformat":5} still yields 3.
                            int cameraOutputFormat = 3;
                            if (jsonObject != null) {
                                Integer outFormat = jsonObject.getInteger("cameraoutputformat");
                                if (outFormat != null && (outFormat >= 1 && outFormat <= 3)) {
                                    cameraOutputFormat = outFormat;
                                }
                            }

                            videoCapturer.startCapture(videoWidth, videoHeight, cameraFps, cameraOutputFormat);
                        }
                        ArtcLog.i(kTag, "startPreview", "java start camera preview: " + videoWidth + "x" + videoHeight);
                    }

                    videoCapturerStopped.set(false);
                }
                ArtcLog.e(kTag, "[anti-deadlock]startPreview2 --");
            }
        });
    }

    @Override
    public void setTransportProfile(final AConstants.ArtcMediaType type, final AConstants.ArtcTransportProfile profile)
            throws ArtcException{
        // This profile is rejected synchronously with an exception before anything is queued.
        if (profile == AConstants.ArtcTransportProfile.ATP_NO_SEND_RECV) {
            throw new ArtcException("[damn]transport profile not support");
        }
        ArtcLog.e(kTag, "setTransportProfile: ", profile.ordinal());
        ArtcUT.apiCommit("setTransportProfile: " + profile.ordinal());
        execute(new Runnable() {
            @Override
            public void run() {
                ArtcLog.e(kTag, "[anti-deadlock]setTransportProfile ++");
                nativeSetTransportProfile(type.ordinal(), profile.ordinal());
                ArtcLog.e(kTag, "[anti-deadlock]setTransportProfile --");
            }
        });
    }

    @Override
    public void setChannelProfile(final AConstants.ArtcChannelProfile profile,
                                  final boolean enableVideoCall, final boolean enableAudioCall)
            throws ArtcException {
        Preconditions.checkArgument("channel profile is not invalid.",
                profile == AConstants.ArtcChannelProfile.ARTC_CHANNEL_PROFILE_BROADCAST
                        || profile == AConstants.ArtcChannelProfile.ARTC_CHANNEL_PROFILE_COMMUNICATION
                        || profile == AConstants.ArtcChannelProfile.ARTC_CHANNEL_PROFILE_CONFERENCE);

        // The profile and enable flags are set on the calling thread, so checks such as
        // enableVideo_ in later calls see them before the native side is updated.
        chProfile = profile;
        this.enableVideo_ = enableVideoCall;
        this.enableAudio_ = enableAudioCall;

        ArtcLog.e(kTag, "setChannelProfile: ", profile.ordinal());
        ArtcUT.apiCommit("setChannelProfile: " + profile.ordinal());

        execute(new Runnable() {
            @Override
            public void run() {
                ArtcLog.e(kTag, "[anti-deadlock]setChannelProfile ++");
                nativeSetChannelProfile(profile.ordinal(), enableVideoCall, enableAudioCall);
                // Conference channels force the call timeout to 0 here, and setCallTimeout ignores
                // conference channels, so that value cannot be changed afterwards.
                if (profile == AConstants.ArtcChannelProfile.ARTC_CHANNEL_PROFILE_CONFERENCE) {
                    nativeSetCallTimeout(0);
                }
                ArtcLog.e(kTag, "[anti-deadlock]setChannelProfile --");
            }
        });
    }

    @Override
    public void setChannelProfile(final AConstants.ArtcChannelProfile profile, final boolean enableVideoCall)
            throws ArtcException {
        Preconditions.checkArgument("channel profile is not invalid.",
                profile == AConstants.ArtcChannelProfile.ARTC_CHANNEL_PROFILE_BROADCAST
                        || profile == AConstants.ArtcChannelProfile.ARTC_CHANNEL_PROFILE_COMMUNICATION
                        || profile == AConstants.ArtcChannelProfile.ARTC_CHANNEL_PROFILE_CONFERENCE);
        // Audio is always enabled through this overload.
        setChannelProfile(profile, enableVideoCall, true);
    }

    @Override
    public void setUserId(final String userid) throws ArtcException {
        ArtcLog.e(kTag, "setUserId: ", userid);
        ArtcUT.apiCommit("setUserId: " + userid);
        Preconditions.checkNotNull("artc config is null", artcConfig_);
        // The id is stored in the shared static config immediately, while the native update is
        // queued.
        artcConfig_.setLocalUserId(userid);
        execute(new Runnable() {
            public void run() {
                nativeSetUserId(userid);
            }
        });
    }

}
