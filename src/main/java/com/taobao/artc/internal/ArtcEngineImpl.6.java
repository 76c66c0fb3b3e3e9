package com.taobao.artc.internal;

import android.content.Context;
import com.taobao.artc.api.AConstants;
import com.taobao.artc.api.ArtcConfig;
import com.taobao.artc.api.ArtcEngine;
import com.taobao.artc.api.ArtcException;
import com.taobao.artc.api.ArtcExternalVideoProcess;
import com.taobao.artc.api.ArtcVideoLayout;
import com.taobao.artc.api.IArtcExternalVideoCapturer;
import com.taobao.artc.utils.ArtcDeviceInfo;
import com.taobao.artc.utils.ArtcLog;
import com.taobao.artc.utils.ArtcUT;
import com.taobao.artc.utils.Preconditions;
import com.taobao.trtc.signal.TrtcSignalChannel;
import com.taobao.trtc.video.TrtcExternalVideoCapturer;
import java.util.concurrent.atomic.AtomicBoolean;

import org.webrtc.CameraVideoCapturer;
import org.webrtc.VideoCapturer;

public class ArtcEngineImpl extends ArtcEngine {
    private static ArtcConfig artcConfig_;

    private static String storeBizId = "";
    private static String storeChannelExtInfo = "";

    private Context mContext = null;
    private String mChannelId = "";

    private ArtcEngineEventProxy mArtcEngineEventProxy = new ArtcEngineEventProxy();

    /**
     * 是否已经初始化engine。
     */
    private AtomicBoolean isInitedEngine;
    private AtomicBoolean videoCapturerStopped;
    private boolean enableVideo_;
    private int signalStatus; //当前artc信令工作状态机
    private int videoWidth;
    private int videoHeight;
    private ArtcExternalVideoProcess externalVideoProcess;
    private VideoCapturer videoCapturer;
    private AConstants.ArtcChannelProfile chProfile;//房间属性
    private int localRole;//本地角色
    private boolean inRestart;
    private int mAudioCaptureVolume;
    private String mJoinChannelOption;
    private String mJoinChannelExtention;
    private int signal_version_;
    private boolean local_audio_muted;
    private boolean isBroadcaster;
    CameraVideoCapturer.CameraSwitchHandler cameraSwitchHandler;

    @Override
    public String getUserId() throws ArtcException {
        Preconditions.checkNotNull("artc config is null", artcConfig_);
        return artcConfig_.getLocalUserId();
    }

    @Override
    public void setVideoLayout(final ArtcVideoLayout layout, final boolean permillage) throws ArtcException {
        ArtcLog.e("ArtcEngineImpl", "setVideoLayout, size:" + layout.desc.size() + ", permillage: " + permillage);
        ArtcUT.apiCommit("setVideoLayout, size:" + layout.desc.size() + ", permillage: " + permillage);

        // With video disabled the whole call does nothing, including the native layout update.
        if (enableVideo_) {
            // A camera capturer takes the full layout, an external capturer only the sub stream
            // size; any other capturer kind is skipped but the native layout is still applied.
            if (checkCaptureIsCameraCapture()) {
                CameraVideoCapturer capturer = (CameraVideoCapturer)videoCapturer;
                capturer.setVideoLayout(layout);
            } else if (checkCaptureIsExternalCapture()) {
                TrtcExternalVideoCapturer capturer = (TrtcExternalVideoCapturer) videoCapturer;
                capturer.setVideoSize(IArtcExternalVideoCapturer.CapturerType.SUB, layout.sub_width, layout.sub_height);
            }
            execute(new Runnable() {
                @Override
                public void run() {
                    nativeSetVideoLayout(layout.desc, layout.bg_color, layout.bg_width, layout.bg_height, permillage);
                }
            });
        }
    }

    @Override
    public void setVideoLayout(final ArtcVideoLayout layout) throws ArtcException {
        ArtcLog.e("ArtcEngineImpl", "setVideoLayout, size:" + layout.desc.size());
        ArtcUT.apiCommit("setVideoLayout, size:" + layout.desc.size());

        // The one-argument form fills the background size with height and width swapped (width
        // from videoHeight, height from videoWidth), overwriting any values the caller set, and
        // always passes permillage as true.
        layout.bg_width = videoHeight;
        layout.bg_height = videoWidth;
        setVideoLayout(layout, true);
    }

    @Override
    public void setBroadcast(final String rtmp_url) throws ArtcException{
        ArtcLog.e("ArtcEngineImpl", "setBroadcast, rtmp: ", rtmp_url);
        ArtcUT.apiCommit("setBroadcast");
        isBroadcaster = true;
        // Marks the local side as role 1 before the native broadcast is queued.
        localRole = 1;
        execute(new Runnable() {
            @Override
            public void run() {
                // Bitrate depends only on the capture width read when the task runs: 1280 gives
                // 1500000, 640 gives 700000, and any other width falls back to 999000.
                int rate = 999000;
                switch (videoWidth) {
                    case 1280:
                        rate = 1500000;
                        break;
                    case 640:
                        rate = 700000;
                        break;
                }
                nativeSetBroadcast(rtmp_url, rate);
            }
        });
    }

    @Override
    public void createChannel(String bizId) throws ArtcException {
        ArtcLog.e("ArtcEngineImpl", "createChannel, bizId: " + bizId);

        createChannel2(bizId, "");
    }

    @Override
    public void createChannel2(final String bizId, String channelExtInfo) throws ArtcException {

        ArtcLog.e("ArtcEngineImpl", "createChannel2, bizId: " + bizId);
        ArtcUT.apiCommit("createChannel");
        storeBizId = bizId;
        // A null extension info keeps the value stored by an earlier call; storeChannelExtInfo is
        // static, so that value is shared by every engine instance.
        if (null != channelExtInfo) {
            storeChannelExtInfo = channelExtInfo;
        }
        execute(new Runnable() {
            @Override
            public void run() {
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]createChannel2 ++");
                // The task reads the static storeChannelExtInfo when it runs, so a later
                // createChannel2 call made before this runs can change the value sent.
                String channelId = nativeCreateChannel(bizId, storeChannelExtInfo);
                if (null != mArtcEngineEventProxy) {
                    mArtcEngineEventProxy.onCreateChannelSuccess(channelId);
                }
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]createChannel2 --");
            }
        });
    }

    /**
     * Static variant runs the native call on the caller's thread and returns the channel id
     * directly instead of going through the event proxy.
     */
    public static String createChannel( String bizId, String businessLabel, String channelExtInfo) throws ArtcException {
        ArtcLog.e("ArtcEngineImpl", "static createChannel, bizId: " + bizId);
        ArtcUT.apiCommit("static createChannel");
        storeBizId = bizId;
        return nativeCreateChannel2(bizId, businessLabel,channelExtInfo);
    }

    @Override
    public void joinChannel(String channelId) throws ArtcException {
        ArtcLog.e("ArtcEngineImpl", "joinChannel, channelId: " + channelId);
        // -1 resets the stored capture volume before each plain join and leave.
        mAudioCaptureVolume = -1;
        joinChannel2(channelId, "", "");
    }

    @Override
    public void joinChannel2(final String mChannelId, final String option, final String extension) throws ArtcException {
        ArtcLog.e("ArtcEngineImpl", "joinChannel2, channelId: " + mChannelId, ", signal_version_:" + signal_version_);
        ArtcUT.apiCommit("joinChannel: " + mChannelId);
        Preconditions.checkNotNull("joinchannel var error", mChannelId);
        Preconditions.checkArgument("artc not init or create", isInitedEngine.get());
        formatUtCommit(artcConfig_.getServiceName(), "joinChannel", mChannelId);
        artcConfig_.protocal().equals(TrtcSignalChannel.signalAccs);
        this.mJoinChannelOption = option;
        this.mJoinChannelExtention = extension;
        // Preconditions.checkNotNull above runs first, so this branch only matters if that check
        // does not throw on null.
        if (null == mChannelId) {
            ArtcLog.e("ArtcEngineImpl", "joinChannel2, empty channelId");
            return;
        }
        this.mChannelId = mChannelId;
        // States 5 and 6 make a repeated join a logged no-op; any other state, including 10 set by
        // leaveChannel2, allows a new join and moves the state to 5 before the native call is
        // queued.
        if (signalStatus != 5 && signalStatus != 6) {
            signalStatus = 5;
            checkNeedInitAudioManager();
            joinChannelInternal(this.mChannelId);
        } else {
            ArtcLog.e("ArtcEngineImpl", "joinChannel2, invalid state: " + signalStatus);
        }
    }

    private void joinChannelInternal(final String channelId) throws ArtcException {
        execute(new Runnable() {
            @Override
            public void run() {
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]joinChannelInternal start");
                String networkType = ArtcDeviceInfo.getNetworkState(mContext);
                String intranetIp = ArtcNetworkInfo.getIpAddress(mContext);
                ArtcUT.setChannelId(channelId);
                ArtcLog.e("ArtcEngineImpl", "joinChannelInternal, networkType: " + networkType + ", intranetIp: " + intranetIp);
                nativeJoinChannel(channelId, networkType, intranetIp);
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]joinChannelInternal end");
            }
        });
    }

    @Override
    public void leaveChannel() throws ArtcException {
        ArtcLog.e("ArtcEngineImpl", "leaveChannel, channelId: " + mChannelId);
        mAudioCaptureVolume = -1;
        leaveChannel2("", "");
    }

    /**
     * 离开音视频通信频道。
     */
    @Override
    public void leaveChannel2(String option, final String extension) throws ArtcException {
        ArtcLog.e("ArtcEngineImpl", "leaveChannel2, channelId: " + mChannelId);
        ArtcUT.apiCommit("leaveChannel2");
        Preconditions.checkArgument("artc not init or create", isInitedEngine.get());
        // When the config uses the accs signal channel and asks for a connection check, leaving
        // fails with an exception before any state changes if accs is not connected.
        if ((artcConfig_.protocal().equals(TrtcSignalChannel.signalAccs)) &&
                artcConfig_.isCheckAccsConnection() && !ArtcGlobal.isAccsConnectd) {
            throw new ArtcException("accs is NOT available");
        }

        if (enableVideo_ && null != videoCapturer && !videoCapturerStopped.get()) {
            ArtcLog.e("ArtcEngineImpl", "leaveChannel2, should stop preview first, channelId: " + mChannelId);
            ArtcUT.apiCommit("leaveChannel2, should stop preview first");
            // In a broadcast profile, or while inRestart is set, the preview and remote view are
            // left running even though video is still capturing.
            if(chProfile != AConstants.ArtcChannelProfile.ARTC_CHANNEL_PROFILE_BROADCAST && inRestart == false) {
                this.setRemoteView(null);
                stopPreview2("");
            }
        }

        // The call duration is reported only for non-broadcasters; setBroadcast sets isBroadcaster
        // and nothing here clears it.
        if(isBroadcaster == false) {
            checkNeedNotifyCallDuration();
        }

        // State and channel id are reset on the caller's thread before the native leave is queued,
        // so a joinChannel2 made right after this call is accepted at once.
        signalStatus = 10;
        mChannelId = "";
        execute(new Runnable() {
            @Override
            public void run() {
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]leaveChannel2 ++");
                long startTime = System.currentTimeMillis();
                // mChannelId is read when the task runs, not when it is queued; by then it is
                // already "" from the reset above, or the id of any channel joined in between.
                nativeLeaveChannel(mChannelId, extension);
                // collect calling time.
                if (null != mArtcEngineEventProxy) {
                    // The reported duration covers only the native leave call, measured in
                    // milliseconds and narrowed to int for the callback.
                    long callTime = System.currentTimeMillis() - startTime;
                    mArtcEngineEventProxy.onLeaveChannelSuccess((int) callTime);
                }
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]leaveChannel2 --");
            }
        });
    }

    /**
     * 停止音视频通勤频道的数据采集。
     */
    @Override
    public void stopPreview() {
        ArtcLog.e("ArtcEngineImpl", "stopPreview");
        stopPreview2("");
    }

    @Override
    public void stopPreview2(String option) throws ArtcException{
        ArtcLog.e("ArtcEngineImpl", "stopPreview2, enableVideo_: " + enableVideo_);
        ArtcUT.apiCommit("stopPreview");
        if (!enableVideo_){
            return;
        }
        execute(new Runnable() {
            @Override
            public void run() {
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]stopPreview2 ++");
                // videoCapturerStopped is checked and then set, so a second stop queued behind the
                // first finds it true and skips the capture teardown and nativeStopPreview.
                if (!videoCapturerStopped.get()) {
                    videoCapturerStopped.set(true);
                    // An external process whose captureRole is 1 is not torn down here; the code
                    // falls through to stopping videoCapturer instead.
                    if (externalVideoProcess != null && externalVideoProcess.captureRole() != 1){
                        ArtcLog.e("ArtcEngineImpl", "stop external capture");
                        externalVideoProcess._onCaptureStopped();
                        externalVideoProcess._setCaptureObserver(null);
                        externalVideoProcess._unprepare();

                    } else if (null != videoCapturer) {
                            ArtcLog.i("ArtcEngineImpl", "stopPreview", "stop video source.");
                            try {
                                // An interrupted stop is only logged; nativeStopPreview below
                                // still runs and the capturer stays marked as stopped.
                                videoCapturer.stopCapture();
                            } catch (InterruptedException e) {
                                ArtcLog.e("ArtcEngineImpl", "stopPreview", e);
                            }
                    }
                    nativeStopPreview();
                }
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]stopPreview2 --");
            }
        });
    }

    @Override
    public void switchCamera() throws ArtcException {
        ArtcUT.apiCommit("switchCamera");
        ArtcLog.e("ArtcEngineImpl", "switchCamera");
        switchCamera(null);
    }

    @Override
    public void switchCamera(String name) throws ArtcException {
        ArtcUT.apiCommit("switchCamera, name: " + name);
        ArtcLog.e("ArtcEngineImpl", "switchCamera, name: " + name);
        switchCamera(name, cameraSwitchHandler);
    }

    @Override
    public String[] getCameraNames() throws ArtcException {
        if(!enableVideo_) return null;
        // No branch assigns names, so this always returns null; the camera branch only casts the
        // capturer.
        String[] names = null;
        if (checkCaptureIsCameraCapture()) {
            ArtcLog.i("ArtcEngineImpl", "switchCamera start");
            CameraVideoCapturer capturer = (CameraVideoCapturer)videoCapturer;
        } else {
            ArtcLog.e("ArtcEngineImpl", "switchCamera fail as video caputurer is not a camera");
        }
        ArtcLog.e("ArtcEngineImpl", "getCameraNames, names: " + names);
        return names;
    }

    @Override
    public String getCurrentCameraName() throws ArtcException {
        if(!enableVideo_) return null;
        String names = null;
        if (checkCaptureIsCameraCapture()) {
            ArtcLog.i("ArtcEngineImpl", "switchCamera start");
            CameraVideoCapturer capturer = (CameraVideoCapturer)videoCapturer;
        } else {
            ArtcLog.e("ArtcEngineImpl", "switchCamera fail as video caputurer is not a camera");
        }
        ArtcLog.e("ArtcEngineImpl", "getCurrentCameraName, name: " + names);
        return names;
    }

    public void switchCamera(final String name, final CameraVideoCapturer.CameraSwitchHandler switchEventsHandler) {
        ArtcLog.e("ArtcEngineImpl", "switchCamera ...");
        if(!enableVideo_) return;
        execute(new Runnable() {
            @Override
            public void run() {
                if (checkCaptureIsCameraCapture()) {
                    ArtcLog.i("ArtcEngineImpl", "switchCamera start");
                    CameraVideoCapturer capturer = (CameraVideoCapturer) videoCapturer;
                    // Only a null name switches the camera; a named switch is queued but does
                    // nothing.
                    if (name == null) capturer.switchCamera(switchEventsHandler);
                } else {
                    ArtcLog.e("ArtcEngineImpl", "switchCamera fail as video caputurer is not a camera");
                }
            }
        });
    }

    /**
     * 交换本地视图和远端视图。
     */
    @Override
    public void swapScreen() {
        ArtcLog.i("ArtcEngineImpl", "swapScreen");
        ArtcUT.apiCommit("swapScreen");
        if (!enableVideo_){
            return;
        }
        execute(new Runnable() {
            @Override
            public void run() {
                nativeSwapScreen();
            }
        });
    }

    /**
     * 打开/关掉该通道当前的语音传输
     *
     * @param mute true：关掉改通道的语音，false：打开
     */
    @Override
    public void muteLocalAudioStream(final boolean mute) throws ArtcException {
        ArtcLog.e("ArtcEngineImpl", "muteLocalAudio", "mute", mute);
        ArtcUT.apiCommit("muteLocalAudioStream: " + mute);
        // The mute flag is stored at once on the caller's thread, while the native mute takes
        // effect only when the queued task runs.
        local_audio_muted = mute;
        execute(new Runnable() {
            @Override
            public void run() {
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]muteLocalAudioStream ++");
                nativeMuteLocalAudioStream(mute);
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]muteLocalAudioStream --");
            }
        });
    }

    /**
     * 停止/恢复接收远端语音数据
     * @param mute true:关掉改通道的语音，false：打开
     */
    @Override
    public void muteRemoteAudioStream(final boolean mute) throws ArtcException {
        ArtcLog.e("ArtcEngineImpl", "muteRemoteAudio", "mute", mute);
        ArtcUT.apiCommit("muteRemoteAudioStream: " + mute);
        execute(new Runnable() {
            @Override
            public void run() {
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]muteRemoteAudioStream ++");
                nativeMuteRemoteAudioStream(mute);
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]muteRemoteAudioStream --");
            }
        });
    }

    @Override
    public void muteRemoteAudioStream(final boolean mute, final String userid) throws ArtcException {
        ArtcLog.e("ArtcEngineImpl", "muteRemoteAudio", "mute", mute, "userid", userid);
        execute(new Runnable() {
            @Override
            public void run() {
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]muteRemoteAudioStream2 ++");
                nativeMuteRemoteAudioStream2(mute, userid);
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]muteRemoteAudioStream2 --");
            }
        });
    }

    @Override
    public void turnOffLocalVideo(final boolean off) throws ArtcException {
        ArtcLog.e("ArtcEngineImpl", "turnOffLocalVideo", "off", off);
        // Turning video off stops preview first, so the capture teardown is queued ahead of the
        // native turn-off; turning it on does not restart preview.
        if (off){
            stopPreview();
        }
        execute(new Runnable() {
            @Override
            public void run() {
                nativeTurnOffLocalVideo(off);
            }
        });
    }

    @Override
    public void switchMedia(final String channelId, final String userid, final int type, final int enable) {
        ArtcLog.e("ArtcEngineImpl", "setMediaSwitch", "channelId", channelId, "userid", userid, "type", type, "enbale", enable);
        execute(new Runnable() {
            @Override
            public void run() {
                nativeSwitchMedia(channelId, userid, type, enable);
            }
        });
    }

    /**
     * 关闭/恢复本地视频传输。
     * @param mute true： 关闭本地视频传输，false：恢复本地视频传输
     */
    @Override
    public void muteLocalVideoStream(final boolean mute) {
        // With video disabled the call returns before logging or committing any stats.
        if (!enableVideo_){
            return;
        }
        ArtcLog.e("ArtcEngineImpl", "muteLocalVideo", "mute", mute);
        ArtcUT.apiCommit("muteLocalVideoStream: " + mute);
        execute(new Runnable() {
            @Override
            public void run() {
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]muteLocalVideoStream ++");
                nativeMuteLocalVideoStream(mute);
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]muteLocalVideoStream --");
            }
        });
    }

    /**
     * 停止/恢复接收远端视频数据
     * @param mute true:关掉改通道的远端视频，false：恢复
     */
    @Override
    public void muteRemoteVideoStream(final boolean mute) throws ArtcException {
        if (!enableVideo_){
            return;
        }
        ArtcLog.e("ArtcEngineImpl", "muteRemoteVideo", "mute", mute);
        ArtcUT.apiCommit("muteRemoteVideoStream: "+ mute);
        execute(new Runnable() {
            @Override
            public void run() {
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]muteRemoteVideoStream ++");
                nativeMuteRemoteVideoStream(mute);
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]muteRemoteVideoStream --");
            }
        });
    }
}
