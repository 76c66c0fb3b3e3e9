package com.taobao.artc.internal;
import android.content.Context;
import android.graphics.Bitmap;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.security.aopsdk.replace.android.os.Build;
import com.taobao.artc.api.ArtcAttendee;
import com.taobao.artc.api.ArtcConfig;
import com.taobao.artc.api.ArtcCustomSei;
import com.taobao.artc.api.ArtcEngine;
import com.taobao.artc.api.ArtcException;
import com.taobao.artc.api.ArtcExternalAudioProcess;
import com.taobao.artc.api.ArtcPeerDeviceInfo;
import com.taobao.artc.api.ArtcSpeakerHandle;
import com.taobao.artc.api.ArtcVideoLayout;
import com.taobao.artc.utils.AThreadPool;
import com.taobao.artc.utils.ArtcLog;
import com.taobao.artc.utils.ArtcUT;
import com.taobao.common.inspector.DeviceInspector;
import com.taobao.common.inspector.SystemProperties;
import com.taobao.common.inspector.model.ChipsetDescription;
import com.taobao.trtc.api.TrtcDefines;
import com.taobao.trtc.video.TrtcExternalVideoCapturer;
import com.taobao.trtc.video.TrtcExternalVideoRender;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import org.webrtc.CameraVideoCapturer;
import org.webrtc.EglRenderer;
import org.webrtc.MediaCodecVideoDecoder;
import org.webrtc.MediaCodecVideoEncoder;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoCodecInfo;
import org.webrtc.VideoDecoder;
import org.webrtc.VideoDecoderFactory;
import org.webrtc.VideoEncoder;
import org.webrtc.VideoEncoderFactory;

@SuppressWarnings("unused")
public class ArtcEngineImpl extends ArtcEngine {
    private ArtcEngineEventProxy mArtcEngineEventProxy = new ArtcEngineEventProxy();

    private final DeviceInspector mInspector;

    private String mChannelId = "";

    private VideoCapturer videoCapturer;
    private ArtcExternalAudioProcess externalAudioProcess;

    private boolean enableFaceBeauty;
    private ArtcSpeakerHandle speakerHandler;


    /**
     * Event callbacks go to a separate executor from general tasks, so they are not ordered with
     * work submitted through execute.
     */
    private void executeEvent(Runnable task) {
        AThreadPool.executeEvt(task);
    }

    /**
     * active speakers
     */
    @SuppressWarnings("unused")
    private void onActiveSpeakers(final String[] uids) {
        // Delivery is moved onto the event pool, so the speaker handler is read when the task
        // runs, not when the event arrives. A handler cleared in between receives nothing.
        executeEvent(new Runnable() {
            @Override
            public void run() {
                if (speakerHandler != null) {
                    speakerHandler.onActiveSpeakers(uids);
                }
            }
        });
    }

    /**
     * attendees in channel
     */
    @SuppressWarnings("unused")
    private void onUserInChannel(final ArtcAttendee[] attendees) {
        // mChannelId is read on the event thread at run time. A channel change before the task
        // runs reports the attendees under the newer id.
        executeEvent(new Runnable() {
            @Override
            public void run() {
                if (null != mArtcEngineEventProxy) {
                    mArtcEngineEventProxy.onAttendeesInChannel(mChannelId, attendees);
                }
            }
        });
    }

    /**
     * create background view
     **/
    @SuppressWarnings("unused")
    private void onCreateBackgroundView() {
        // Unlike the speaker and attendee callbacks, this and the following view and user
        // callbacks call the proxy synchronously on the caller's thread.
        if (null != mArtcEngineEventProxy) {
            mArtcEngineEventProxy.onCreateBackgroundView();
        }
    }

    /**
     * show background view
     **/
    @SuppressWarnings("unused")
    private void onShowBackgroundView() {
        if (null != mArtcEngineEventProxy) {
            mArtcEngineEventProxy.onShowBackgroundView();
        }
    }

    /**
     * hide background view
     **/
    @SuppressWarnings("unused")
    private void onHideBackgroundView() {
        if (null != mArtcEngineEventProxy) {
            mArtcEngineEventProxy.onHideBackgroundView();
        }
    }

    /**
     * user publish video
     **/
    @SuppressWarnings("unused")
    private void onUserPublishVideo(String userId) {
        if (null != mArtcEngineEventProxy) {
            mArtcEngineEventProxy.onUserPublishVideo(userId);
        }
    }

    /**
     * user unpublish video
     **/
    @SuppressWarnings("unused")
    private void onUserUnpublishVideo(String userId) {
        if (null != mArtcEngineEventProxy) {
            mArtcEngineEventProxy.onUserUnpublishVideo(userId);
        }
    }

    /**
     * ringing
     **/
    @SuppressWarnings("unused")
    private void onRinging(String channelId, String userId, String from, String authId, String token) {
        if (null != mArtcEngineEventProxy) {
            mArtcEngineEventProxy.onRinging(channelId, userId, from, authId, token);
        }
    }

    /**
     * user mute
     **/
    @SuppressWarnings("unused")
    private void onUserMutedLocal(String channelId, String userId, int mediaType, boolean muted, String reason) {
        if (null != mArtcEngineEventProxy) {
            mArtcEngineEventProxy.onUserMutedLocal(channelId, userId, mediaType, muted, reason);
        }
    }

    /**
     * user switch media
     **/
    @SuppressWarnings("unused")
    private void onUserSwitchedMedia(String channelId, String userId, int local, boolean accept, String reason) {
        if (null != mArtcEngineEventProxy) {
            mArtcEngineEventProxy.onUserSwitchedMedia(channelId, userId, local, accept, reason);
        }
    }

    @SuppressWarnings("unused")
    private void onSwitchMedia(String channelId, String userId, int mediaType, boolean accept, String reason) {
        if (null != mArtcEngineEventProxy) {
            mArtcEngineEventProxy.onSwitchMedia(channelId, userId, mediaType, accept, reason);
        }
    }

    @SuppressWarnings("unused")
    private static long createMediaCodecEncoder(String codecType) {
        ArtcLog.i("ArtcEngineImpl", " try createMediaCodecEncoder, ", codecType);
        // Zero is returned when no supported codec matches or the factory yields no encoder.
        // Callers must treat 0 as "no hardware encoder".
        long encoderPointer = 0;
        VideoEncoderFactory factory = MediaCodecVideoEncoder.createFactory();
        VideoCodecInfo[] codecInfos = factory.getSupportedCodecs();
        for (VideoCodecInfo codec : codecInfos) {
            // Every codec whose name matches is tried and the last non-null encoder wins, so later
            // matches overwrite earlier pointers. The comparison ignores case, so "h264" and
            // "H264" select the same entry.
            if (codec.name.equalsIgnoreCase(codecType)) {
                VideoEncoder encoder = factory.createEncoder(codec);
                if (encoder != null) {
                    encoderPointer = encoder.createNativeVideoEncoder();
                    ArtcLog.i("ArtcEngineImpl", "createMediaCodecEncoder, create native encoder, ", Long.toHexString(encoderPointer));
                }
            }
        }
        return encoderPointer;
    }

    @SuppressWarnings("unused")
    private static long createMediaCodecDecoder(String codecType) {
        ArtcLog.i("ArtcEngineImpl", "try createMediaCodecDecoder, ", codecType);

        // Zero signals that no decoder could be created for the requested codec name.
        long decoderPointer = 0;

        VideoDecoderFactory factory = MediaCodecVideoDecoder.createFactory();
        VideoCodecInfo[] codecInfos = factory.getSupportedCodecs();
        for (VideoCodecInfo codec : codecInfos) {
            // As with the encoder, the last matching codec that yields a decoder determines the
            // returned pointer. Earlier pointers are overwritten without being released here.
            if (codec.name.equalsIgnoreCase(codecType)) {
                VideoDecoder decoder = factory.createDecoder(codec);
                if (decoder != null) {
                    decoderPointer = decoder.createNativeVideoDecoder();
                    ArtcLog.i("ArtcEngineImpl", "createNativeVideoDecoder, create native decoder, ", Long.toHexString(decoderPointer));
                }
            }
        }
        return decoderPointer;
    }

    /**
     * recordFromFile end of stream.
     */
    @SuppressWarnings("unused")
    private void onRecordFromFileEos() {
        ArtcLog.e("ArtcEngineImpl", "onRecordFromFileEos");
        // The end-of-stream notice is logged at error level even though it is an ordinary
        // completion event.
        if (mArtcEngineEventProxy != null) {
            mArtcEngineEventProxy.onRecordFromFileEos();
        }
    }


    @SuppressWarnings("unused")
    private static void setKeyInterval4MC(int dur) {
        // Sets a static encoder setting, so it applies to every MediaCodec encoder in the process,
        // not just one instance.
        MediaCodecVideoEncoder.setKeyInterval(dur);
    }

    @SuppressWarnings("unused")
    private void OnAudioObserverData( int index, int sampleRate, boolean is_opus, int channels, boolean is_little_endian, boolean is_integer  ) {
        // Audio data is dropped while no external processor is registered.
        if (externalAudioProcess != null) {
            externalAudioProcess.onAudioData(index, sampleRate, is_opus, channels, is_little_endian, is_integer);
        }
    }


    private boolean checkCaptureIsCameraCapture() {
        // The null check is redundant with instanceof but keeps the intent explicit. This returns
        // false when no capturer is set.
        return videoCapturer != null && videoCapturer instanceof CameraVideoCapturer;
    }

    private boolean checkCaptureIsExternalCapture() {
        // True only for the external capturer type. A capturer may be neither camera nor external,
        // in which case both checks return false.
        return videoCapturer != null && videoCapturer instanceof TrtcExternalVideoCapturer;
    }

    private void execute(Runnable task) {
        // A delay of 0 means the task is queued on the general pool without a delay.
        execute(task, 0);
    }

    private void execute(Runnable task, long delay) {
        AThreadPool.execute(task, delay);
    }

    private String checkNeedUpdateChannelId(String channelId) {
        // When a channel id is already stored and differs from the argument, the stored one takes
        // precedence. For example, with mChannelId "a" and an argument of "b", "a" is returned.
        // With an empty mChannelId the argument passes through unchanged. A null argument with a
        // non-empty mChannelId throws from compareTo.
        if (!mChannelId.isEmpty() && mChannelId.compareTo(channelId) != 0) {
            ArtcLog.d("ArtcEngineImpl", "UpdateChannelId to:" + mChannelId);
            return mChannelId;
        }
        return channelId;
    }

    /**
     * @Info: start {@link DeviceInspector} to get device info
     */
    private void tryStartInspector() {
        if (mInspector != null) {
            ScheduledThreadPoolExecutor exec = AThreadPool.getEventExecutor();
            // The inspector runs on the shared event executor rather than its own thread. The 6000
            // argument is passed straight to DeviceInspector.start.
            mInspector.start(exec, 6000);
        }
    }

    private void tryStopInspector() {
        if (mInspector != null) {
            mInspector.stop();
        }
    }

    /**
     * @Info: fill device model, board and chipset into {@link ArtcConfig}
     */
    private void fillDeviceInfo(ArtcConfig config) {
        try {
            config.model = Build.getMODEL();

            // The board is only overwritten when the property exists, so a value already in config
            // is kept otherwise.
            String profile = SystemProperties.getString("ro.board.platform");
            if (profile != null) {
                config.board = profile;
            }

            ChipsetDescription chipset = getChipsetDescription();
            // The chipset comes from the inspector and may be unavailable until it has run. In
            // that case config.chipset is left untouched.
            if (chipset != null && chipset.id != null) {
                config.chipset = chipset.id;
            }
        } catch (Throwable t) {
            // Rethrows the original throwable unchanged, checked or not, instead of wrapping it.
            // Callers therefore see the real failure type even though this method declares no
            // checked exceptions.
            throw sneakyThrow(t);
        }
    }

    private void sendChipsetDescription() {
        ChipsetDescription chipset = getChipsetDescription();
        // Nothing is reported when no chipset description is available.
        if (chipset != null) {
            ArtcUT.commitUt("device_info", "chipset", JSON.toJSONString(chipset));
        }
    }

    private ChipsetDescription getChipsetDescription() {
        // Returns null when no inspector exists, and both callers check for that.
        return mInspector != null ? mInspector.getChipset() : null;
    }

    // callback

    public static void onNetworkThreadReady() {
        ArtcLog.i("ArtcEngineImpl", "onNetworkThreadReady");
    }

    public static void onWorkerThreadReady() {
        ArtcLog.i("ArtcEngineImpl", "onWorkerThreadReady");
    }

    public static void onSignalingThreadReady() {
        ArtcLog.i("ArtcEngineImpl", "onSignalingThreadReady");
    }

    /**
     * Clamps value into [minValue, maxValue]. For example, with a range of 0 to 1, -0.2 becomes 0
     * and 1.5 becomes 1. A NaN value fails both comparisons and is returned unchanged.
     */
    private float checkFloatRange(float minValue, float maxValue, float value) {
        if (value < minValue) {
            return minValue;
        }
        if (value > maxValue) {
            return maxValue;
        }
        return value;
    }

    private static native String nativeCreateChannel2(String mainChannelId, String subChannelId, String channelGroupId);
    private native String nativeCreateChannel(String mainChannelId, String subChannelId);
    private native int nativeInitialize(ArtcConfig config, int app_type);
    private native int nativeUnInitialize();
    private native int nativeLeaveChannel(String channdlId, String filterChannelId);
    private native int nativeJoinChannel(String channelId, String peerId, String transactionId);
    private native void nativeEnableFaceBeauty(boolean enable);
    private native void nativeSetFaceBeautyParam(float f, float f2, float f3, float f4, float f5, float f6, float f7, float f8, float f9);
    private native boolean nativeIsBeautyRuning();
    private native int nativeSwapScreen();
    private native int nativeSetChannelProfile(int scene, boolean shifting, boolean shifting_host);
    private native int nativeSetTransportProfile(int rtcMode, int subRtcMode);
    private native int nativeStartPreview();
    private native int nativeStopPreview();
    private native int nativeSetVideoMirror(boolean mirror);
    private native int nativePresetConfig(int action, int screen, int orientation, int maxEdge, int minEdge, int roleType, int enable);
    private native int nativeSetDisplayPixel(int width, int height, boolean isVertical);
    private native int nativeMuteLocalAudioStream(boolean isMute);
    private native int nativeMuteLocalVideoStream(boolean isMute);
    private native int nativeMuteRemoteAudioStream(boolean isMute);
    private native int nativeMuteRemoteAudioStream2(boolean isMute, String mutedChannelId);
    private native int nativeMuteRemoteVideoStream(boolean isMute);
    private native int nativeSetVideoLayout(ArrayList<ArtcVideoLayout.ArtcVideoRect> videoLayout, int videoLayoutMode, int borderColor, int sei_offset, boolean isMaster);
    private native int nativeSetLocalView(SurfaceViewRenderer view);
    private native int nativeSetExternalView(TrtcExternalVideoRender view, String fakeChannelId);
    private native int nativeSetRemoteView(SurfaceViewRenderer view, String fakeChannelId);
    private native void nativeSendMessage(String message, String fakeChannelId);
    private native int nativeCall(String toUserId, String channelId, int callType, int autoSwithToVoice, String deviceUtdid, int timeout, int retry);
    private native int nativeCallList(String fakeChannelId, ArrayList<ArtcPeerDeviceInfo> peerInfo, int callType, String channelId);
    private native int nativeCallPstn(String multiCallId, String name, String deviceUtdid, String fakeChannelId, int timeout, String userId);
    private native int nativeCancelCallPstn(String multiCallId, String fakeChannelId, String name, String deviceUtdid, String userId);
    private native int nativeAnswer(String userId, String channelId, String caller, int autoSwithToVoice, int answer, boolean hasBackupDevice, String reason, int all, int another);
    private native int nativeInvite(String toUserId, String channelId, String deviceUtdid);
    private native int nativeSetBroadcast(String channelId, int role);
    private native int nativeSetUserId(String userId);
    private native int nativeSwitchMedia(String toUserId, String channelId, int src, int des);
    private native int nativeTurnOffLocalVideo(boolean disable);
    private native int nativeSetVideoProfile(int videoProfile, boolean isPortrait);
    private native int nativeSetVideoMinMaxBitrate(int minBitrate, int maxBitrate);
    private native int nativeGetConfig();
    private native void nativeInitializeVideoCapturer(Context context, VideoCapturer capturer, long nativeFactory, VideoCapturer.CapturerObserver observer);
    private native void nativeInitEnv(Context context, long nativeJVM);
    private native int nativeEncodeVideoCustomFrame(String userId, int index);
    private native boolean nativeIsVideoHardwareEncoderRuning();
    private native String nativeGetMANAppKey();
    private native String nativeGetMANAppSecret();
    private native void nativePreferHardwareEncoder(int preferHardware);
    private native int nativeSetBackgroundView(SurfaceViewRenderer view);
    private native int nativeStartAudioRecordFromFile(String path);
    private native int nativeStopAudioRecordFromFile();
    private native int nativeStartAudioRecordToFile(String path);
    private native int nativeStopAudioRecordToFile();
    private native void nativeRegisterExternalAudioProcess(ArtcExternalAudioProcess p);
    private native void nativeUpdateAudioObserverConfig(boolean enable, boolean framBased_audio_observer);
    private native int nativeSetAudioOutputVolume(float audioVolume);
    private native int nativeKick(String toUserId, String channelId, String authId);
    private native int nativeSetCustomSei(ArtcCustomSei customSei, String channelId, String userId);
    private native int nativeSendCustomSei(String channelId, String userId, boolean isKeyFrame);
    private native int nativeCancelCallDevices(String multiCallId, ArrayList<ArtcPeerDeviceInfo> devices, String channelId);
    private native int nativeCancelCall(String multiCallId, String channelId, String reason);
    private static native String nativeSdkVersion();
    private native int nativeSetCallTimeout(int timeout);

    @Override
    public void answerNotifyChannel(String channelId, String userId, TrtcDefines.TrtcAnswerType type, String extension) {
    }

    @Override
    public void cancelNotifyChannel(String channelId, String userId, String extension) {
    }

    @Override
    public void customUTPerf(Map<String, String> map) {
    }

    @Override
    public void customUTTrace(String trace) {
    }

    /**
     * Does nothing. The enableFaceBeauty field is not updated by this method.
     */
    @Override
    public void enableFaceBeauty(boolean enable) {
    }

    /**
     * Always reports beauty as available, whether or not any face beauty processing is set up
     * here.
     */
    @Override
    public boolean isFaceBeautyAvailable() {
        return true;
    }

    @Override
    public void joinChannel3(String channelId, String userId, String extension, int role, TrtcDefines.TrtcLiveResolutionType type)
            throws ArtcException {
    }

    @Override
    public void notifyChannel(String channelId, String userId, String extension) {
    }

    @Override
    public void setFaceBeautyParam(float f, float f2, float f3, float f4, float f5, float f6, float f7) {
    }

    /**
     * Rethrows any throwable without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast is erased at runtime, so the original throwable propagates as-is. The
        // declared return type only lets callers write "throw sneakyThrow(t)" so the compiler
        // accepts the control flow; the method never returns normally.
        throw (T) thrown;
    }

    private class TestFrameListener implements EglRenderer.FrameListener {
        @Override public void onFrame(final Bitmap bitmap) {
        }
    }
}
