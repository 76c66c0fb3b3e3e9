/*
 * Implements the engine API on Android by pairing a Java media stack with a native engine reached
 * through the native methods near the end of the class. The Java side holds WebRTC EGL contexts, a
 * camera, file or external capturer, surface renderers and an audio manager. The usual lifecycle
 * is initialize, then setChannelProfile to turn video and audio on, then views and startPreview2,
 * then joinChannel2 or call2/answer2, and finally leaveChannel2, stopPreview2 and unInitialize2;
 * many video methods do nothing until video has been enabled. onArtcEvent receives a numbered
 * event type with a JSON object of string values, updates shared state such as signalStatus,
 * inCall, the call clock, mix mode and signal_version_, and then forwards to ArtcEngineEventProxy.
 * Static fields such as the config, the stored biz id and channel info, and the brightness flag
 * are shared by every instance, and releasing resources clears the config for all of them.
 */
package com.taobao.artc.internal;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.wireless.security.aopsdk.replace.android.os.Build;
import com.taobao.android.librace.MediaChainEngine;
import com.taobao.artc.api.AConstants.ArtcVideoProfile;
import com.taobao.artc.api.AConstants.ArtcVideoResolutionType;
import com.taobao.artc.api.AConstants;
import com.taobao.artc.api.ArtcAttendee;
import com.taobao.artc.api.ArtcConfig;
import com.taobao.artc.api.ArtcCustomSei;
import com.taobao.artc.api.ArtcEngine;
import com.taobao.artc.api.ArtcEngineEventHandler;
import com.taobao.artc.api.ArtcException;
import com.taobao.artc.api.ArtcExternalAudioProcess;
import com.taobao.artc.api.ArtcExternalVideoProcess;
import com.taobao.artc.api.ArtcPeerDeviceInfo;
import com.taobao.artc.api.ArtcSignalChannelHandler;
import com.taobao.artc.api.ArtcSpeakerHandle;
import com.taobao.artc.api.ArtcStaticCapabilityHandler;
import com.taobao.artc.api.ArtcStats;
import com.taobao.artc.api.ArtcVideoLayout;
import com.taobao.artc.api.IArtcCameraHandle;
import com.taobao.artc.api.IArtcEngineEventHandler;
import com.taobao.artc.api.IArtcExternalVideoCapturer;
import com.taobao.artc.api.IArtcExternalVideoRender;
import com.taobao.artc.api.IArtcLogHandle;
import com.taobao.artc.api.IAudioRecordEventHandler;
import com.taobao.artc.api.LocalVideoStats;
import com.taobao.artc.api.RemoteVideoStats;
import com.taobao.artc.audio.ArtcAudioManager;
import com.taobao.artc.lwp.ArtcLWPChannel;
import com.taobao.artc.signal.ArtcSignalChannel;
import com.taobao.artc.stat.AdapterAppMonitor;
import com.taobao.artc.utils.AThreadPool;
import com.taobao.artc.utils.ArtcDeviceInfo;
import com.taobao.artc.utils.ArtcLog;
import com.taobao.artc.utils.ArtcUT;
import com.taobao.artc.utils.Preconditions;
import com.taobao.common.inspector.ChipsetMatcherFactory;
import com.taobao.common.inspector.DeviceInspector;
import com.taobao.common.inspector.SystemProperties;
import com.taobao.common.inspector.model.ChipsetDescription;
import com.taobao.trtc.accs.TrtcAccsHandler;
import com.taobao.trtc.api.TrtcDefines;
import com.taobao.trtc.signal.TrtcSignalChannel;
import com.taobao.trtc.video.TrtcDummySurfaceRender;
import com.taobao.trtc.video.TrtcExternalVideoCapturer;
import com.taobao.trtc.video.TrtcExternalVideoRender;
import com.taobao.trtc.video.TrtcVideoCapturer;
import java.io.File;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicBoolean;

import lombok.SneakyThrows;

import org.webrtc.CameraVideoCapturer;
import org.webrtc.CapturerObserver;
import org.webrtc.EglBase;
import org.webrtc.EglRenderer;
import org.webrtc.MediaCodecVideoDecoder;
import org.webrtc.MediaCodecVideoEncoder;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.SurfaceTextureHelper;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoCodecInfo;
import org.webrtc.VideoDecoder;
import org.webrtc.VideoDecoderFactory;
import org.webrtc.VideoEncoder;
import org.webrtc.VideoEncoderFactory;
import org.webrtc.VideoSource;
import org.webrtc.voiceengine.artc.WebRtcAudioRecord;
import org.webrtc.voiceengine.artc.WebRtcAudioUtils;

/**
 * Engine implementation that owns camera, audio and EGL resources and the signal channel; the
 * static config is shared by all instances.
 *
 * Call-control layer: public methods validate and record state on the calling thread, then hand
 * the native call to execute() as a Runnable, so native work runs later and never on the caller's
 * stack.
 *
 * Java side of the engine: owns the video capturer, EGL context, texture helpers, video sources
 * and audio manager, and hands native calls to execute().
 */
@SuppressWarnings("unused")
public class ArtcEngineImpl extends ArtcEngine {

    private static final String DEFAULT_PEER_USER_ID_KEY = "peer_user_id";
    /**
     * Message codes for mainThreadHandler. destroyArtcJavaResource and checkNeedInitAudioManager
     * send them as the literals 0 and 1, so renumbering these constants would desynchronise the
     * handler from its senders.
     */
    private static final int MSG_EVT_MAIN_CLOSE = 0;
    private static final int MSG_EVT_MAIN_INIT_AUDIOMANAGER = 1;
    /**
     * Same value as the literal interval that tryStartInspector hands to the device inspector.
     */
    private static final long STAT_REPORT_DELAY_MILLIS = 6000L;
    private static final String TAG = "ArtcEngineImpl";
    /**
     * Static, so every engine instance shares one config. It is set by initialize and cleared by
     * releaseResourceOnMainThread. Many public methods dereference it without a null check, so
     * they need a completed initialize beforehand.
     */
    private static ArtcConfig artcConfig_;
    /**
     * Kept statically by createChannel2 and the static createChannel so that a restart (event 5
     * while inRestart is set) can create a new channel with the same biz id and extra info.
     */
    private static String storeBizId = "";
    private static String storeChannelExtInfo = "";
    /**
     * The same separator is written literally in formatUtCommit and formatUtErrorCommit; a change
     * here does not reach them.
     */
    private static final String utSeparator = "^^^";
    /**
     * Its only use is the non-null check in registerSignalChannelHandler; the registration itself
     * goes through the static ArtcSignalChannel method.
     */
    private static ArtcSignalChannel mSignalChannelHandler = new ArtcSignalChannel();
    /**
     * 1 allows setCameraBrightness to reach the camera and lets join success (event 2) report
     * brightness support. setAdjBrightnessFlag changes it for every instance.
     */
    private static int adjBrightnessFlag = 1;//是否需要进行亮度调整

    /**
     * callStartTimeMs of 0 means no running call clock. checkNeedNotifyCallDuration reports end
     * minus start only when start is positive and earlier than end, then resets start to 0.
     */
    private long callEndTimeMs;
    private long callStartTimeMs;
    /**
     * cameraFps, videoHeight and videoWidth default to 20 fps at 640x360 in initialize and are
     * replaced by setVideoProfile. startPreview2 passes them to startCapture and adaptOutputFormat
     * passes them to the video source.
     */
    private int cameraFps;
    /**
     * Created on the calling thread by initArtcJavaResource. Its context is shared by local,
     * background and remote renderers, both texture helpers, the dummy renders, localEglbase and
     * the native environment.
     */
    private EglBase rootEglBase;
    private EglBase.Context rootEglCtx;
    private VideoCapturer videoCapturer;
    private int videoHeight;
    private int videoWidth;
    /**
     * Application context taken in the constructor; the calling activity context is not kept.
     */
    private Context mContext = null;
    private Application mAppInstance = null;
    private String mChannelId = "";
    /**
     * Built by the init path before initArtcJavaResource, which hands it to the camera capturer.
     * unInitialize2 clears the field.
     */
    private CameraVideoCapturer.CameraEventsHandler cameraEvtHandler = null;
    /**
     * Receives onAdjustBrightnessSupport during join success when video is enabled and the
     * brightness flag is 1.
     */
    private IArtcCameraHandle artcCameraHandle = null;
    private ArtcAudioManager audioManager = null;
    /**
     * Not reassigned in the shown code; registerHandler, unRegisterHandler and unInitialize2 only
     * swap the handlers held inside it, so the many null checks on it always pass here.
     */
    private ArtcEngineEventProxy mArtcEngineEventProxy = new ArtcEngineEventProxy();
    private ArtcAudioManager.IArtcAudioManagerEventHandler mArtcAudioManagerEventHandler = null;
    /**
     * Created on the worker task from rootEglCtx and handed to MediaCodecVideoEncoder as its
     * shared context. A repeated native init releases the previous one first.
     */
    public EglBase localEglbase = null;
    /**
     * Attached to the capturer when join success resolves the video encode mode to 1 and detached
     * for mode 2.
     */
    public TrtcDummySurfaceRender dummyRender = null;
    public TrtcDummySurfaceRender subDummyRender = null;
    /**
     * unInitialize2 blocks on slot 0 until its queued teardown signals it or three seconds pass.
     */
    private ArtcWaiter waiter = null;
    private SurfaceViewRenderer localRender = null;
    /**
     * Maps a remote user id to its renderer. setRemoteView without a uid stores its renderer under
     * the key "old". All entries are released together in releaseResourceOnMainThread.
     */
    private HashMap<String, SurfaceViewRenderer> renderMap = new HashMap<>();
    private SurfaceViewRenderer bgRender = null;
    private ArrayList<String> remoteIDs = new ArrayList<>();
    private SurfaceTextureHelper surfaceTextureHelper = null;
    private SurfaceTextureHelper subSurfaceTextureHelper = null;
    /**
     * Set by SetExternalVideoCapture before initialisation. initArtcJavaResource moves it into
     * videoCapturer and nulls this field, so it is used for one initialisation only.
     */
    private VideoCapturer externalVideoCapturer = null;
    private TrtcExternalVideoRender externalVideoRender = null;
    /**
     * Last peer id stored by call2, answer2 and callPstn. Events 21, 22 and 32 use it to attach or
     * detach the external remote renderer.
     */
    private String remoteUserId = "";
    /**
     * Both sources wrap observer handles passed to initializeVideoCapturer and
     * initializeSubVideoCapturer; deInitializeVideoCapturer checks them before detaching the
     * capturer's observers.
     */
    private VideoSource videoSource = null;
    private VideoSource subVideoSource = null;
    private boolean enableFaceBeauty = false;
    /**
     * 是否已经初始化engine。
     */
    private AtomicBoolean isInitedEngine = new AtomicBoolean(false);
    /**
     * Guards initArtcJavaResource and destroyArtcJavaResource with compare-and-set so each runs
     * once per init cycle. setLocalView, setBackgroundView, remote views and startPreview2 require
     * it.
     */
    private AtomicBoolean isInitedResource = new AtomicBoolean(false);
    /**
     * Starts true. startPreview2 acts only while it is true and clears it. stopPreview2 and
     * unInitialize2 act only while it is false and set it again. This keeps repeated start or stop
     * calls from touching the capturer twice.
     */
    private AtomicBoolean videoCapturerStopped = new AtomicBoolean(true);
    private AtomicBoolean supportAdjBrightnesss = new AtomicBoolean(false);
    private int network_good = -1;
    /**
     * Set only by setChannelProfile. Many video methods return early while enableVideo_ is false.
     * enableAudio_ gates the audio preparation done on ICE events 31 and 38.
     */
    private boolean enableVideo_ = false;
    private boolean enableAudio_ = false;
    private boolean landscape_mode = false;
    private boolean disableUt = false;
    /**
     * Named signalling states. The code compares signalStatus against the literals 0, 5, 6 and 10
     * instead of these names, so both must change together.
     */
    private final int SIGNAL_STATUS_IN_NO_CHANNEL = 0;
    private final int SIGNAL_STATUS_JOINING_CHANNEL = 5;
    private final int SIGNAL_STATUS_JOIN_CHANNEL_SUCCESS = 6;
    private final int SIGNAL_STATUS_LEAVING_CHANNEL = 10;
    /**
     * joinChannel2 moves it to 5, join success (event 2) to 6, leaveChannel2 to 10 and leave done
     * (event 5) back to 0. joinChannel2 refuses to join in state 5 or 6, and event 14 is reported
     * only outside states 0 and 10.
     */
    private int signalStatus = 0; //当前artc信令工作状态机
    private int camFpsZeroCount = 0;
    private ArtcExternalVideoProcess externalVideoProcess = null;
    private ArtcExternalAudioProcess externalAudioProcess = null;
    /**
     * Conference makes setCallTimeout a no-op. Broadcast keeps preview running on leave, turns a
     * server restart into an automatic rejoin and answers a kick with kick2. Broadcast also makes
     * callType report BC_C for a viewer.
     */
    private AConstants.ArtcChannelProfile chProfile = AConstants.ArtcChannelProfile.ARTC_CHANNEL_PROFILE_COMMUNICATION;//房间属性
    /**
     * Set when a call is accepted, either by a local answer2 with answer 1 or by event 22 with
     * answer 1. checkNeedNotifyCallDuration clears it unless a restart is running. sendMessage,
     * kick2 and events 41 and 42 depend on it.
     */
    private boolean inCall = false;
    /**
     * Replaced by the callRole value of event 17 and used only in UT reports.
     */
    private String callRole = "caller";
    /**
     * Roles use 1 for broadcaster and 2 for viewer, as in callType. Both default to 2. call2,
     * answer2, setBroadcast and events 19 and 22 update them.
     */
    private int remoteRole = 2;
    private int localRole = 2;//本地角色
    /**
     * Set by event 29 in the broadcast profile and cleared by event 2. While it is set,
     * leaveChannel2 keeps preview running, call duration is not reported, and leave done rejoins
     * automatically.
     */
    private boolean inRestart = false;
    private ArtcStaticCapabilityHandler videoStaticCapabilityHandler = null;
    private ArtcSpeakerHandle speakerHandler = null;
    /**
     * Sampled once at initialize and reported in statistics event 11 as cama and mica. A
     * permission granted later is not reflected until the next initialize.
     */
    private boolean permission_audio_record_granted = false;
    private boolean permission_camera_granted = false;
    /**
     * -1 until statistics event 11 supplies adlbp; joinChannel and leaveChannel reset it.
     * getMicVolume returns it directly.
     */
    private int mAudioCaptureVolume = -1;
    private String mJoinChannelOption = null;
    private String mJoinChannelExtention = null;
    /**
     * Comes from the config; initialize2 falls back to the stored static config when it is 0.
     * Events 19 and 34 overwrite it. Camera mixing is enabled on an accepted call only when it
     * equals 3.
     */
    private int signal_version_ = 0;
    private WebRtcAudioRecord.WebRtcAudioRecordErrorCallback mAudioRecordErrorHandler = null;
    private IAudioRecordEventHandler artcAudioEventHandler = null;
    /**
     * video_content_mirror is what the capturer pushes; preview_mirror is applied to the local
     * render only.
     */
    private boolean video_content_mirror = false;
    private boolean preview_mirror = false;
    private boolean local_audio_muted = false;
    /**
     * Once set it stays set for the instance, so onFirstRemoteMediaReported is raised at most
     * once.
     */
    private boolean receivedFirstRemoteMedia_ = false;
    /**
     * Set by setBroadcast and cleared by initialize2. While it is set, callType treats the local
     * side as broadcaster and leaveChannel2 skips the call duration report.
     */
    private boolean isBroadcaster = false;
    /**
     * Lets setLocalView skip render.init when the same view is already initialised. Clearing,
     * replacing or releasing the local view resets it.
     */
    private boolean isLocalVideoViewInited = false;
    private final int ARTC_MIX_MODE_SERVER = 0;
    private final int ARTC_MIX_MODE_LOCAL = 1;
    /**
     * Replaced by videoMixMode from events 21 and 22. With 0, sendCustomSei sends a key-frame-only
     * SEI twice, once without and once with the key-frame flag.
     */
    private int mixModeType = 1; //普通模式为0，复杂模式(视频编解码MCU混流或客户端PTS混流)为1
    /**
     * Replaced by the mixType value of event 17 and included in the call duration and first-frame
     * UT reports.
     */
    private String mixModeStr = "A0V0";
    /**
     * May be null. Every use checks it first, so without an inspector the device statistics and
     * chipset fields are simply not filled.
     */
    private final DeviceInspector mInspector;

    /**
     * Must be called on the main thread with a non-null context. The context is reduced to its
     * application context and published in ArtcGlobal.context, which initAppMonitor later
     * requires. No media or native resources are created here; initialize does that.
     */
    public ArtcEngineImpl(Context context, DeviceInspector inspector) throws ArtcException {
        ArtcLog.e(TAG, "Create ArtcEngineImpl");
        ArtcUT.apiCommit(TAG);
        Preconditions.checkNotNull("init params should not be null", context);
        // mainThreadHandler is also bound to the main looper, and the audio manager work it runs
        // expects the main thread.
        Preconditions.checkArgument("init should invoke in main thread", Looper.myLooper() == Looper.getMainLooper());

        // The matcher factory is configured with the remote configuration source first and the
        // default set second.
        ChipsetMatcherFactory factory = new ChipsetMatcherFactory(context.getApplicationContext());
        factory.addOrangeConfiguration();
        factory.addDefaultConfiguration();

        mContext = context.getApplicationContext();
        mInspector = inspector;
        // Publishing the context now lets initAppMonitor's non-null check pass during initialize.
        ArtcGlobal.context = mContext;
        // One waiter per instance. unInitialize2 uses slot 0 to wait for the native teardown task.
        waiter = new ArtcWaiter();
    }

    // Sets up the audio manager or releases resources on the main thread.
    private Handler mainThreadHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Runs the two main-thread jobs: initialising the audio manager before a join or call,
            // and releasing Java resources after uninitialise. Audio init is skipped when
            // audioManager or artcConfig_ is already null by the time the message runs, for
            // example after a release.
            switch (msg.what) {
                case MSG_EVT_MAIN_INIT_AUDIOMANAGER: {
                    if (audioManager != null && artcConfig_ != null) {
                        audioManager.init(artcConfig_.isPreferBlueTooth(), mArtcAudioManagerEventHandler);
                    }
                    break;
                }

                case MSG_EVT_MAIN_CLOSE: {
                    releaseResourceOnMainThread();

                    break;
                }
                default:
                    break;
            }

        }
    };

    /**
     * Builds a string map with mtp set to cameraError, the current channel id, the SDK version,
     * the error text and the current time in milliseconds. It then logs the map and sends it as
     * JSON through ArtcUT.errorCommit. The channel id is empty when not in a channel.
     */
    private void cameraErrorUTCommit(String info){
        Map<String, String> map = new HashMap<>();
        long currentTime = new Date().getTime();
        map.put("mtp", "cameraError");
        map.put("channelId", mChannelId);
        map.put("sdkVersion", getVersion());
        map.put("info", info);
        map.put("currentTime", String.valueOf(currentTime));

        ArtcLog.e(TAG, "cameraErrorUTCommit: " + JSON.toJSONString(map));
        ArtcUT.errorCommit("cameraErrorUTCommit, error" + JSON.toJSONString(map));
    }

    /**
     * Default handler used by switchCamera() and switchCamera(name). A caller of the two-argument
     * switchCamera may pass its own handler instead, which then replaces this mirroring and error
     * reporting.
     */
    CameraVideoCapturer.CameraSwitchHandler cameraSwitchHandler = new CameraVideoCapturer.CameraSwitchHandler() {

        @Override
        public void onCameraSwitchDone(boolean isFrontCamera) {
            ArtcLog.i(TAG, "onCameraSwitchDone isFrontCamera: " + isFrontCamera);

            // Mirroring is re-applied only when video is on, a local view exists and the capturer
            // is a camera, because only then does the facing direction change what the preview
            // shows.
            if (enableVideo_ && localRender != null) {
                if (videoCapturer != null && videoCapturer instanceof CameraVideoCapturer) {
                    setPreviewMirror(isFrontCamera);
                }
            }

            if (mArtcEngineEventProxy != null) {
                mArtcEngineEventProxy.onCameraSwitchDone(isFrontCamera);
            }
        }

        @Override
        public void onCameraSwitchError(String s) {
            ArtcLog.e(TAG, "onCameraSwitchError: " + s);

            cameraErrorUTCommit(s);

            // The UT error commit above has already run; if the engine is not initialised this
            // precondition fails before the proxy is given the two error events.
            Preconditions.checkArgument("artc not init or create", isInitedEngine.get());

            if (mArtcEngineEventProxy != null) {
                // Reports the error twice: first as the newer media-device error with code -361
                // and a message, then as the older camera switch event with code -102, so both
                // handler styles receive it.
                mArtcEngineEventProxy.onError(AConstants.ArtcErrorEventNew.ARTC_ERROR_EVENT_MEDIA_DEVICE_ERROR, -361, "CameraSwitchError");
                mArtcEngineEventProxy.onError(AConstants.ArtcErrorEvent.ARTC_EVENT_CAMERA_SWITCH, -102);
            }
        }
    };

    /**
     * Releases Java-side media objects and clears the static config. Renderers and texture
     * helpers, which were initialised from rootEglBase's context, are released before that
     * EglBase, and the dummy renders after it. Because artcConfig_ is static, clearing it here
     * affects every instance, and calls that dereference the config fail until the next
     * initialize.
     */
    private void releaseResourceOnMainThread() {
        if (audioManager != null) {
            audioManager.close();
            audioManager = null;
            ArtcLog.e(TAG, "audio manager released");
        }

        if (localRender != null) {
            localRender.release();
            localRender = null;
        }

        if (bgRender != null) {
            bgRender.release();
            bgRender = null;
        }

        isLocalVideoViewInited = false;

        // Each remote renderer is released before the map is cleared, so a released view is not
        // left reachable by uid.
        if (false == renderMap.isEmpty()) {
            for (Map.Entry<String, SurfaceViewRenderer> entry : renderMap.entrySet()) {
                SurfaceViewRenderer surfaceViewRenderer = entry.getValue();
                surfaceViewRenderer.release();
            }
            renderMap.clear();
        }

        ArtcLog.e(TAG, "egl render released");

        if (surfaceTextureHelper != null) {
            surfaceTextureHelper.dispose();
            surfaceTextureHelper = null;
        }

        if (subSurfaceTextureHelper != null) {
            subSurfaceTextureHelper.dispose();
            subSurfaceTextureHelper = null;
        }

        ArtcLog.e(TAG, "surfaceTextureHelper released");

        if (localEglbase != null) {
            localEglbase.release();
            localEglbase = null;
        }

        if (rootEglBase != null) {
            // The cached context is dropped before its EglBase is released, so nothing later reads
            // a context that belongs to a released base.
            rootEglCtx = null;
            rootEglBase.release();
            rootEglBase = null;
        }

        ArtcLog.e(TAG, "egl base released");

        if (dummyRender != null) {
            dummyRender.release();
            dummyRender = null;
        }

        if (subDummyRender != null) {
            subDummyRender.release();
            subDummyRender = null;
        }

        ArtcLog.e(TAG, "dummy render released");

        if (artcConfig_ != null) {
            artcConfig_ = null;
            ArtcLog.e(TAG, "artc config released");
        }
    }

    @Override
    public String getVersion() {
        // The version string comes from native code; the static getSdkVersion returns the same
        // value without an instance.
        return nativeSdkVersion();
    }

    public static String getSdkVersion() {
        return nativeSdkVersion();
    }

    @Override
    public boolean isVideoHardwareEncoderRuning() {
        return nativeIsVideoHardwareEncoderRuning();
    }

    @Override
    public void setVideoMinMaxBitrate(final int minBitrateBps, final int maxBitrateBps) {
        ArtcLog.e(TAG, "setVideoMinMaxBitrate, minBitrateBps:  " + minBitrateBps + ", maxBitrateBps: " + maxBitrateBps);
        ArtcUT.apiCommit("setVideoMinMaxBitrate, minBitrateBps:  " + minBitrateBps + ", maxBitrateBps: " + maxBitrateBps);
        execute(new Runnable() {
            @Override
            public void run() {
                ArtcLog.e(TAG, "[anti-deadlock]setVideoMinMaxBitrate ++");
                nativeSetVideoMinMaxBitrate(minBitrateBps, maxBitrateBps);
                ArtcLog.e(TAG, "[anti-deadlock]setVideoMinMaxBitrate --");
            }
        });
    }

    @Override
    public void initialize(ArtcConfig config) throws ArtcException {
        ArtcLog.e(TAG, "initialize");
        initializeInternal(config);
    }

    @Override
    public void initialize2(ArtcConfig artcConfig, String ext) throws ArtcException {
        Preconditions.checkNotNull("artc config is null", artcConfig);
        ArtcLog.e("ArtcEngineImpl", "initialize2, bundle version: 4.0.2.24-r3");
        ArtcLog.e("ArtcEngineImpl", "ArtcConfig: " + artcConfig.toString());
        ArtcUT.apiCommit("initialize begin, bundle version: 4.0.2.24-r3");

        // This runs before the initialised check, so calling initialize2 on an engine that is
        // already initialised still calls AThreadPool.shutdownNow even though the rest of the call
        // is refused.
        AThreadPool.shutdownNow();
        camFpsZeroCount = 0;
        isBroadcaster = false;
        // Only the first call since the last uninitialise proceeds; a second call just logs and
        // falls through to the final log lines.
        if (this.isInitedEngine.compareAndSet(false, true)) {
            this.inRestart = false;
            artcConfig_ = artcConfig;
            ArtcDeviceInfo.set_tmall_cc(artcConfig_.isTmallCC());
            signal_version_ = artcConfig_.signalVersion();
            // Reached only when the config gives 0 and a stored static config exists; the stored
            // value defaults to "2". A non-numeric stored value makes Integer.parseInt throw and
            // aborts initialisation with isInitedEngine already set to true.
            if (signal_version_ == 0 && ArtcStaticConfig.exist(this.mContext))
                signal_version_ = Integer.parseInt(ArtcStaticConfig.read(this.mContext, "signal_version", "2"));
            externalVideoProcess = artcConfig_.externalVideoProcess();
            externalAudioProcess = artcConfig_.externalAudioProcess();
            ArtcUT.setUserId(artcConfig_.getLocalUserId());
            // Permissions start as granted and are downgraded when ContextCompat reports
            // otherwise, so a missing record-audio or camera permission does not stop
            // initialisation; startPreview2 does its own check later.
            permission_audio_record_granted = true;
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.RECORD_AUDIO)
                    != PackageManager.PERMISSION_GRANTED) {
                permission_audio_record_granted = false;
            }
            permission_camera_granted = true;
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                permission_camera_granted = false;
            }
            // Each recognised protocol is rewritten to a fixed short name in the config. For
            // signalAccs, TrtcAccsHandler is initialised at most once per process, gated by
            // ArtcGlobal.isAccsInit, and TrtcSignalChannel is bound to the local user. For
            // signalLwp a new channel is registered with the config's sender. An unrecognised
            // protocol is left as given and no channel is set up.
            if (artcConfig_.protocal().equals(TrtcSignalChannel.signalAccs)) {
                artcConfig_.protocal = "accs";
                if (ArtcGlobal.isAccsInit == ADefines.AccsStatus.ARTC_ACCS_UNINIT.ordinal()) {
                    ArtcLog.i("ArtcEngineImpl", "will init accs just once");
                    TrtcAccsHandler.initAccs(mContext, mArtcEngineEventProxy, !artcConfig_.isCheckAccsConnection());
                }
                TrtcSignalChannel.init(TrtcSignalChannel.signalAccs, artcConfig.getLocalUserId());
            } else if (artcConfig_.protocal().equals(TrtcSignalChannel.signalLwp)) {
                artcConfig_.protocal = "lwp";
                ArtcLWPChannel channel = new ArtcLWPChannel();
                ArtcLWPChannel.setSender(artcConfig.getLWPSender());
                ArtcSignalChannel.registerSignalChannelHandler(channel);
            } else if (artcConfig_.protocal().equals(TrtcSignalChannel.signalMqtt)) {
                artcConfig_.protocal = "mqtt";
            }

            // appInstance and utType are global and are overwritten only when the config supplies
            // them, so values from an earlier initialise remain otherwise.
            if (artcConfig_.getApplicationInstance() != null) {
                ArtcGlobal.appInstance = artcConfig_.getApplicationInstance();
                ArtcLog.e("ArtcEngineImpl", "appInstance is: " + ArtcGlobal.appInstance);
                ArtcUT.apiCommit("appInstance is: " + ArtcGlobal.appInstance);
            }

            if (artcConfig_.getUtType() != AConstants.ArtcUtType.ARTC_UT_UNKNOWN) {
                ArtcGlobal.utType = artcConfig_.getUtType();
                ArtcLog.e("ArtcEngineImpl", "utType is: " + ArtcGlobal.utType);
                ArtcUT.apiCommit("utType is: " + ArtcGlobal.utType);
            }

            // The ARTC_UT_ALIYUN branch needs both the application and the context and passes keys
            // fetched from native code; ARTC_UT_NONE passes null keys and whatever application is
            // set, which may be null. Any other UT type leaves the monitor uninitialised.
            if (ArtcGlobal.appInstance != null && ArtcGlobal.context != null
                    && AConstants.ArtcUtType.ARTC_UT_ALIYUN == ArtcGlobal.utType) {
                ArtcLog.e("ArtcEngineImpl", "initAppMonitor, ArtcUtType: ARTC_UT_ALIYUN");
                ArtcUT.apiCommit("initAppMonitor, ArtcUtType: ARTC_UT_ALIYUN");
                String key = nativeGetMANAppKey();
                String secret = nativeGetMANAppSecret();
                AdapterAppMonitor.initAppMonitor(ArtcGlobal.appInstance, ArtcGlobal.context, key, secret);
            } else if (AConstants.ArtcUtType.ARTC_UT_NONE == ArtcGlobal.utType) {
                ArtcLog.e("ArtcEngineImpl", "initAppMonitor, ArtcUtType: ARTC_UT_NONE");
                ArtcUT.apiCommit("initAppMonitor, ArtcUtType: ARTC_UT_NONE");
                AdapterAppMonitor.initAppMonitor(ArtcGlobal.appInstance, ArtcGlobal.context, null, null);
            }
            // default width x height, fps
            videoWidth = 640;
            videoHeight = 360;
            cameraFps = 20;

            // Must exist before initArtcJavaResource, which hands it to createCameraCapturer.
            // Unlike the initializeInternal version, the error paths here also check artcConfig_
            // before reporting to the proxy.
            cameraEvtHandler = new CameraVideoCapturer.CameraEventsHandler() {
                @Override
                public void onCameraError(String description) {
                    ArtcLog.e("ArtcEngineImpl", "onCameraError", "errorDescription", description);
                    // The UT message is built from the service name, event ordinal and code joined
                    // with the separator, such as
                    // service^^^onError^^^event^^^<ordinal>^^^code^^^-361^^^camera error.
                    formatUtErrorCommit(artcConfig_.getServiceName(), "onError", "event",
                            AConstants.ArtcErrorEventNew.ARTC_ERROR_EVENT_MEDIA_DEVICE_ERROR.ordinal(),
                            "code", -361, "camera error");

                    if (mArtcEngineEventProxy != null && artcConfig_ != null) {
                        // Camera failure is reported in both error styles: media-device error
                        // -361, then camera-unavailable -100 (-101 for a freeze below).
                        mArtcEngineEventProxy.onError(AConstants.ArtcErrorEventNew.ARTC_ERROR_EVENT_MEDIA_DEVICE_ERROR,
                                -361, "CameraError");
                        mArtcEngineEventProxy.onError(AConstants.ArtcErrorEvent.ARTC_EVENT_CAMERA_UNAVAILABLE,
                                -100);
                    }
                }

                @Override
                public void onCameraDisconnected() {
                    ArtcLog.e("ArtcEngineImpl", "onCameraDisconnected");
                    ArtcUT.errorCommit("onCameraDisconnected");
                }

                @Override
                public void onCameraFreezed(String description) {
                    ArtcLog.e("ArtcEngineImpl", "onCameraFreezed", "errorDescription", description);
                    formatUtErrorCommit(artcConfig_.getServiceName(), "onError", "event",
                            AConstants.ArtcErrorEventNew.ARTC_ERROR_EVENT_MEDIA_DEVICE_ERROR.ordinal(),
                            "code", -361, "camera freezed");

                    if (mArtcEngineEventProxy != null && artcConfig_ != null) {
                        mArtcEngineEventProxy.onError(AConstants.ArtcErrorEventNew.ARTC_ERROR_EVENT_MEDIA_DEVICE_ERROR,
                                -361, "CameraFreeze");
                        mArtcEngineEventProxy.onError(AConstants.ArtcErrorEvent.ARTC_EVENT_CAMERA_UNAVAILABLE,
                                -101);
                    }
                }

                @Override
                public void onCameraClosed() {
                    ArtcLog.e("ArtcEngineImpl", "onCameraClosed");
                    ArtcUT.apiCommit("onCameraClosed");
                }

                @Override
                public void onCameraOpening(String cameraName) {
                    ArtcLog.e("ArtcEngineImpl", "onCameraOpening", "cameraName", cameraName);
                }

                @Override
                public void onFirstFrameAvailable() {
                    ArtcLog.d("ArtcEngineImpl", "onFirstFrameAvailable");
                    ArtcUT.apiCommit("onFirstFrameAvailable");
                }

                @Override
                public int onCameraPreview(ByteBuffer buffer, AConstants.ColorSpace colorspace, int width, int height, int rotationDegree, long timestamp_ns) {
                    // Returns -1 when preprocessing is bypassed globally or no external processor
                    // with capture role 1 is set. Otherwise the frame is wrapped as a buffer
                    // frame, with textureId -1 marking that no texture is involved, and the
                    // processor's return value is passed back.
                    if (ArtcGlobal.bypassVideoPreprocess) {
                        return -1;
                    }
                    if (externalVideoProcess != null) {
                        // capture role 1: external process consumes buffer frames
                        if (externalVideoProcess.captureRole() == 1) {
                            ArtcExternalVideoProcess.VideoFrame frame = new ArtcExternalVideoProcess.VideoFrame();
                            frame.colorspace = colorspace;
                            frame.width = width;
                            frame.height = height;
                            frame.rotationDegree = rotationDegree;
                            frame.timestamp_ns = timestamp_ns;

                            frame.buffer = buffer;
                            frame.textureId = -1;
                            return externalVideoProcess.onOutputVideoFrame(frame);
                        }
                    }

                    return -1;
                }

                @Override
                public int onCameraPreview(int texture2DId, int width, int height, float[] matrix, long timestamp_ns) {
                    // Texture frames are not offered to the external processor; 0 is returned for
                    // every texture frame.
                    return 0;
                }
            };

            // Forwards audio record failures to the handler set through setAudioEventHandler.
            // initArtcJavaResource installs this callback in WebRtcAudioRecord, so it has to be
            // built first. In this path an init error is committed as an API event and, when a
            // handler exists, also as an error.
            mAudioRecordErrorHandler = new WebRtcAudioRecord.WebRtcAudioRecordErrorCallback() {
                @Override
                public void onWebRtcAudioRecordInitError(String errorMessage) {
                    ArtcUT.apiCommit("ArtcAudioRecord.onInitError: " + errorMessage);
                    if (null != artcAudioEventHandler) {
                        ArtcUT.errorCommit("onStartError: " + errorMessage);
                        artcAudioEventHandler.onInitError(errorMessage);
                    }
                }

                @Override
                public void onWebRtcAudioRecordError(String errorMessage) {
                    ArtcUT.errorCommit("ArtcAudioRecord.onReadError: " + errorMessage);
                    if (null != artcAudioEventHandler) {
                        artcAudioEventHandler.onReadError(errorMessage);
                    }
                }

                @Override
                public void onWebRtcAudioRecordStartError(
                        WebRtcAudioRecord.AudioRecordStartErrorCode errorCode, String errorMessage) {
                    ArtcUT.errorCommit("ArtcAudioRecord.onStartError: " + errorMessage);
                    if (null != artcAudioEventHandler) {
                        artcAudioEventHandler.onStartError(errorMessage);
                    }
                }
            };

            // Forwards Bluetooth connect, disconnect and route changes from the audio manager to
            // the proxy. The main-thread audio init passes this handler to audioManager.init.
            mArtcAudioManagerEventHandler = new ArtcAudioManager.IArtcAudioManagerEventHandler() {
                @Override
                public void onBlueToothDeviceconnected() {
                    if (null != mArtcEngineEventProxy) {
                        mArtcEngineEventProxy.onBlueToothDeviceconnected();
                    }
                }

                @Override
                public void onBlueToothDeviceDisconnected() {
                    if (null != mArtcEngineEventProxy) {
                        mArtcEngineEventProxy.onBlueToothDeviceDisconnected();
                    }
                }

                @Override
                public void onAudioRouteChanged(int route) {
                    if (null != mArtcEngineEventProxy) {
                        mArtcEngineEventProxy.onAudioRouteChanged(route);
                    }
                }
            };
            // set the alinn auth code from the config
            ArtcGlobal.alinnAuthCode = artcConfig_.alinnAuthCode();
            // initialize local modules and android specific.
            initArtcJavaResource();

            // Resets the signalling state machine to idle, so a previous join that never finished
            // does not block the next joinChannel2.
            this.signalStatus = 0;

            // initialize native environment.
            execute(new Runnable() {
                @Override
                public void run() {
                    ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]initialize2 ++");
                    // Release the previous EglBase before creating a new one
                    if (localEglbase != null) {
                        localEglbase.release();
                    }
                    localEglbase = EglBase.StaticMethod.create(rootEglCtx);
                    // The native environment receives the raw native handle of the root EGL
                    // context so native rendering can share textures with the Java renderers.
                    long nativeContext = rootEglCtx.getNativeEglContext();
                    nativeInitEnv(mContext,nativeContext);
                    if (externalVideoProcess != null) {
                        // Capture role 2 means the external processor produces frames itself; its
                        // face-shape resources are prepared before native initialisation.
                        if (externalVideoProcess.captureRole() == 2) {
                            externalVideoProcess._prepareFaceShape();
                        }
                    }
                    dummyRender = new TrtcDummySurfaceRender();
                    dummyRender.init(rootEglCtx);
                    subDummyRender = new TrtcDummySurfaceRender();
                    subDummyRender.init(rootEglCtx);
                    // set shared context for the video encoder.
                    VideoCapturer mCapturer = videoCapturer;
                    MediaCodecVideoEncoder.setEglContext(localEglbase.getEglBaseContext());
                    // Must precede nativeInitialize: it fills device id, model, board, chipset, OS
                    // version, network, carrier and IP into artcConfig_, which is the object
                    // handed to native code.
                    updateArtcConfig();
                    nativeInitialize(artcConfig_, artcConfig_.getEngineConfigFlags());
                    // Started after native initialise so the inspector runs on the event executor
                    // of a live engine; unInitialize2 stops it before native teardown.
                    tryStartInspector();
                    // set call timeout and register external audio process
                    nativeSetCallTimeout(artcConfig_.callTimeoutSec());
                    // The external audio processor is registered only after native initialisation,
                    // since registration is a native call.
                    if (externalAudioProcess != null) {
                        nativeRegisterExternalAudioProcess(externalAudioProcess);
                    }
                    ArtcLog.e("ArtcEngineImpl", "native init done, sdk version:", getVersion());
                    ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]initialize2 --");
                    ArtcUT.apiCommit("initialize done");
                }
            });
        } else {
            ArtcLog.e("ArtcEngineImpl", "init error", "as artc not deInit");
        }
        ArtcLog.e("ArtcEngineImpl", "initialize over");
        ArtcUT.apiCommit("initialize end");
    }

    /**
     * Split version of initialisation. Unlike initialize2, the initialised check comes first, so a
     * refused call returns before shutting the thread pool down. The order config, signal channel,
     * app monitor, device handlers, Java resources, native engine matters: the signal channel
     * reads artcConfig_, and Java resource creation uses the handlers.
     */
    private void initializeInternal(ArtcConfig artcConfig) throws ArtcException {
        ArtcLog.e("ArtcEngineImpl", "initializeV3, bundle version: 4.0.2.24-r3");
        ArtcUT.apiCommit("initializeV3 begin, bundle version: 4.0.2.24-r3");

        if (!this.isInitedEngine.compareAndSet(false, true)) {
            ArtcLog.e("ArtcEngineImpl", "init error", "as artc not deInit");
            return;
        }

        // Stops the worker pool left from a previous engine before new tasks are queued by
        // initNativeArtcEngine.
        AThreadPool.shutdownNow();

        // default width x height, fps
        this.videoWidth = 640;
        this.videoHeight = 360;
        this.cameraFps = 20;

        this.signalStatus = 0;
        this.inRestart = false;

        artcConfig_ = artcConfig;
        // set the alinn auth code from the config
        ArtcGlobal.alinnAuthCode = artcConfig_.alinnAuthCode();

        ArtcDeviceInfo.set_tmall_cc(artcConfig_.isTmallCC());

        this.signal_version_ = artcConfig_.signalVersion();

        this.externalVideoProcess = artcConfig_.externalVideoProcess();
        this.externalAudioProcess = artcConfig_.externalAudioProcess();
        ArtcUT.setUserId(artcConfig.getLocalUserId());
        this.permission_audio_record_granted = true;
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            this.permission_audio_record_granted = false;
        }

        this.permission_camera_granted = true;
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            this.permission_camera_granted = false;
        }

        // Must run after artcConfig_ is set: initArtcSignalChannel reads artcConfig_ for the ACCS
        // connection check rather than its parameter.
        this.initArtcSignalChannel(artcConfig_);

        // initialize app monitor channel.
        this.initAppMonitor(artcConfig_);

        // initialize the media device event handler.
        this.initMediaDeviceEventHandler();

        // initialize local modules and android specific.
        this.initArtcJavaResource();

        this.initNativeArtcEngine();

        ArtcLog.e("ArtcEngineImpl", "initialize over");
        ArtcUT.apiCommit("initialize end");
    }

    /**
     * Rewrites the config's protocol to a short name and sets up the matching channel: ACCS
     * initialises TrtcAccsHandler at most once per process and binds TrtcSignalChannel to the
     * user; LWP registers a new channel with the config's sender; MQTT only renames. It reads
     * artcConfig_ as well as config, so the static config must already be assigned.
     */
    public void initArtcSignalChannel(ArtcConfig config) throws ArtcException {
        if (config.protocal().equals(TrtcSignalChannel.signalAccs)) {
            config.protocal = "accs";
            if (ArtcGlobal.isAccsInit == ADefines.AccsStatus.ARTC_ACCS_UNINIT.ordinal()) {
                ArtcLog.i("ArtcEngineImpl", "will init accs just once");

                TrtcAccsHandler.initAccs(mContext, mArtcEngineEventProxy, !artcConfig_.isCheckAccsConnection());
            }
            TrtcSignalChannel.init(TrtcSignalChannel.signalAccs, config.getLocalUserId());
        } else if (config.protocal().equals(TrtcSignalChannel.signalLwp)) {
            config.protocal = "lwp";
            ArtcLWPChannel signalChannel = new ArtcLWPChannel();
            ArtcLWPChannel.setSender(config.getLWPSender());
            ArtcSignalChannel.registerSignalChannelHandler(signalChannel);
        } else if (config.protocal().equals(TrtcSignalChannel.signalMqtt)) {
            config.protocal = "mqtt";
        }
    }

    /**
     * Copies application and UT type into ArtcGlobal when supplied, then initialises the app
     * monitor. For example, a config with ARTC_UT_NONE and no application calls initAppMonitor
     * with a null application and null keys; a config with ARTC_UT_UNKNOWN keeps the previous
     * global UT type.
     */
    public void initAppMonitor(ArtcConfig config) throws ArtcException {
        if (config.getApplicationInstance() != null) {
            ArtcGlobal.appInstance = config.getApplicationInstance();
            ArtcLog.e("ArtcEngineImpl", "appInstance is: " + ArtcGlobal.appInstance);
            ArtcUT.apiCommit("appInstance is: " + ArtcGlobal.appInstance);
        }
        if (config.getUtType() != AConstants.ArtcUtType.ARTC_UT_UNKNOWN) {
            ArtcGlobal.utType = config.getUtType();
            ArtcLog.e("ArtcEngineImpl", "utType is: " + ArtcGlobal.utType);
            ArtcUT.apiCommit("utType is: " + ArtcGlobal.utType);
        }

        if (null != ArtcGlobal.appInstance && null != ArtcGlobal.context && AConstants.ArtcUtType.ARTC_UT_ALIYUN == ArtcGlobal.utType) {
            ArtcLog.e("ArtcEngineImpl", "initAppMonitor, ArtcUtType: ARTC_UT_ALIYUN");
            ArtcUT.apiCommit("initAppMonitor, ArtcUtType: ARTC_UT_ALIYUN");
            String appKey = nativeGetMANAppKey();
            String appSecret = nativeGetMANAppSecret();
            AdapterAppMonitor.initAppMonitor(ArtcGlobal.appInstance, ArtcGlobal.context, appKey, appSecret);
        } else if (AConstants.ArtcUtType.ARTC_UT_NONE == ArtcGlobal.utType) {
            ArtcLog.e("ArtcEngineImpl", "initAppMonitor, ArtcUtType: ARTC_UT_NONE");
            ArtcUT.apiCommit("initAppMonitor, ArtcUtType: ARTC_UT_NONE");
            AdapterAppMonitor.initAppMonitor(ArtcGlobal.appInstance, ArtcGlobal.context, null, null);
        }
    }

    /**
     * Builds the camera, audio-record and audio-manager callbacks. It must run before
     * initArtcJavaResource, which passes the camera callback to the capturer and installs the
     * audio-record callback. unInitialize2 clears all three fields.
     */
    public void initMediaDeviceEventHandler() throws ArtcException {
        cameraEvtHandler = new CameraVideoCapturer.CameraEventsHandler() {
            @Override
            public void onCameraError(String errorDescription) {
                ArtcLog.e("ArtcEngineImpl", "onCameraError", "errorDescription", errorDescription);
                // 自研报错上报
                formatUtErrorCommit(artcConfig_.getServiceName(), "onError",
                        "event", AConstants.ArtcErrorEventNew.ARTC_ERROR_EVENT_MEDIA_DEVICE_ERROR.ordinal(),
                        "code", -361,
                        "camera error");
                // Camera error and freeze are each reported twice: as media-device error -361 with
                // a text, then as camera-unavailable with -100 for an error or -101 for a freeze.
                AConstants.ArtcErrorEvent CAM_EVENT = AConstants.ArtcErrorEvent.ARTC_EVENT_CAMERA_UNAVAILABLE;
                if (mArtcEngineEventProxy != null) {
                    mArtcEngineEventProxy.onError(AConstants.ArtcErrorEventNew.ARTC_ERROR_EVENT_MEDIA_DEVICE_ERROR,
                            -361, "CameraError");
                    mArtcEngineEventProxy.onError(CAM_EVENT, -100);
                }
            }
            @Override
            public void onCameraDisconnected() {
                ArtcLog.e("ArtcEngineImpl", "onCameraDisconnected");
                ArtcUT.errorCommit("onCameraDisconnected");
            }
            @Override
            public void onCameraFreezed(String errorDescription) {
                ArtcLog.e("ArtcEngineImpl", "onCameraFreezed", "errorDescription", errorDescription);
                formatUtErrorCommit(artcConfig_.getServiceName(), "onError",
                        "event", AConstants.ArtcErrorEventNew.ARTC_ERROR_EVENT_MEDIA_DEVICE_ERROR.ordinal(),
                        "code", -361,
                        "camera freezed");
                AConstants.ArtcErrorEvent CAM_EVENT = AConstants.ArtcErrorEvent.ARTC_EVENT_CAMERA_UNAVAILABLE;
                if (mArtcEngineEventProxy != null) {
                    mArtcEngineEventProxy.onError(AConstants.ArtcErrorEventNew.ARTC_ERROR_EVENT_MEDIA_DEVICE_ERROR,
                            -361, "CameraFrezz");
                    mArtcEngineEventProxy.onError(CAM_EVENT, -101);
                }
            }
            @Override
            public void onCameraOpening(String cameraName) {
                ArtcLog.e("ArtcEngineImpl", "onCameraOpening", "cameraName", cameraName);
            }
            @Override
            public void onFirstFrameAvailable() {
                /** Called when the camera has been initialized for the first frame. */
                ArtcLog.d("ArtcEngineImpl", "onFirstFrameAvailable");
                ArtcUT.apiCommit("onFirstFrameAvailable");
            }
            @Override
            public void onCameraClosed() {
                ArtcLog.e("ArtcEngineImpl", "onCameraClosed");
                ArtcUT.apiCommit("onCameraClosed");
            }
            @Override
            public int onCameraPreview(int textureId, int width, int height, float[] transformMatrix, long timestampNs) {
                return 0;
            }
            @Override
            public int onCameraPreview(ByteBuffer buffer, AConstants.ColorSpace colorspace, int width, int height, int rotationDegree, long timestamp_ns) {
                // capture role 1: frames are handed to the external processor before preprocessing
                if (!ArtcGlobal.bypassVideoPreprocess
                        && externalVideoProcess != null
                        && externalVideoProcess.captureRole() == 1) {
                    ArtcExternalVideoProcess.VideoFrame frame = new ArtcExternalVideoProcess.VideoFrame();
                    frame.colorspace = colorspace;
                    frame.width = width;
                    frame.height = height;
                    frame.rotationDegree = rotationDegree;
                    frame.timestamp_ns = timestamp_ns;
                    frame.buffer = buffer;
                    frame.textureId = -1;
                    int index = externalVideoProcess.onOutputVideoFrame(frame);
                    return index;
                }
                return -1;
            }
        };
        // Unlike the initialize2 variant, an init error here is always committed as an error, and
        // the handler is notified only when one has been set.
        mAudioRecordErrorHandler = new WebRtcAudioRecord.WebRtcAudioRecordErrorCallback() {
            @Override
            public void onWebRtcAudioRecordInitError(String errorMessage) {
                ArtcUT.errorCommit("ArtcAudioRecord.onInitError: " + errorMessage);
                if (artcAudioEventHandler != null) {
                    artcAudioEventHandler.onInitError(errorMessage);
                }
            }
            @Override
            public void onWebRtcAudioRecordStartError(WebRtcAudioRecord.AudioRecordStartErrorCode errorCode, String errorMessage) {
                ArtcUT.errorCommit("ArtcAudioRecord.onStartError: " + errorMessage);
                if (artcAudioEventHandler != null) {
                    artcAudioEventHandler.onStartError(errorMessage);
                }
            }
            @Override
            public void onWebRtcAudioRecordError(String errorMessage) {
                ArtcUT.errorCommit("ArtcAudioRecord.onReadError: " + errorMessage);
                if (artcAudioEventHandler != null) {
                    artcAudioEventHandler.onReadError(errorMessage);
                }
            }
        };
        mArtcAudioManagerEventHandler = new ArtcAudioManager.IArtcAudioManagerEventHandler() {
            @Override
            public void onBlueToothDeviceconnected() {
                if (null != mArtcEngineEventProxy) {
                    mArtcEngineEventProxy.onBlueToothDeviceconnected();
                }
            }
            @Override
            public void onBlueToothDeviceDisconnected() {
                if (null != mArtcEngineEventProxy) {
                    mArtcEngineEventProxy.onBlueToothDeviceDisconnected();
                }
            }
            @Override
            public void onAudioRouteChanged(int route) {
                if (null != mArtcEngineEventProxy) {
                    mArtcEngineEventProxy.onAudioRouteChanged(route);
                }
            }
        };
    }

    /**
     * Queues the native half of initialisation. It relies on rootEglCtx already created by
     * initArtcJavaResource and on artcConfig_ being set. Compared with initialize2's task it also
     * calls nativeGetConfig after the external audio processor is registered.
     */
    public  void initNativeArtcEngine() throws ArtcException{
        execute(new Runnable() {
            @Override
            public void run() {
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]initialize2 ++");
                // A previous localEglbase is released before the new one replaces it, so
                // re-initialising does not keep two EGL contexts.
                if (null != localEglbase) {
                    localEglbase.release();
                }
                localEglbase = EglBase.create(rootEglCtx);
                long nativeCtx = rootEglCtx.getNativeEglContext();
                nativeInitEnv(mContext,nativeCtx);

                if (externalVideoProcess != null && externalVideoProcess.captureRole() == 2) {
                    externalVideoProcess._prepareFaceShape();
                }
                dummyRender = new TrtcDummySurfaceRender();
                dummyRender.init(rootEglCtx);
                subDummyRender = new TrtcDummySurfaceRender();
                subDummyRender.init(rootEglCtx);
                org.webrtc.VideoCapturer tmpCapturer = videoCapturer;

                MediaCodecVideoEncoder.setEglContext(localEglbase.getEglBaseContext());
                // Device and network fields must be written into the config before
                // nativeInitialize reads it.
                updateArtcConfig();
                nativeInitialize(artcConfig_, artcConfig_.getEngineConfigFlags());
                tryStartInspector();
                nativeSetCallTimeout(artcConfig_.callTimeoutSec());

                if (null != externalAudioProcess) {
                    nativeRegisterExternalAudioProcess(externalAudioProcess);
                }
                // Requested last, after native initialisation and audio registration; the shown
                // code does not use its return value.
                nativeGetConfig();
                ArtcLog.e("ArtcEngineImpl", "nativeGetConfig start");
                ArtcLog.e("ArtcEngineImpl", "native init done, sdk version:", getVersion());
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]initialize2 --");
                ArtcUT.apiCommit("initialize done");
            }
        });
    }

    @Override
    public void unInitialize2(String sessionId) {
        ArtcLog.e("ArtcEngineImpl", "unInitialize2");
        ArtcUT.apiCommit("unInitialize begin");
        if (!isInitedEngine.compareAndSet(true, false)) {
            ArtcLog.w("ArtcEngineImpl", "deInit error", "as artc not init");
            ArtcSignalChannel.unregisterSignalChannelHandler();
            TrtcSignalChannel.unInit();
            ArtcLog.e("ArtcEngineImpl", "unInitialize2 done");
            ArtcUT.apiCommit("unInitialize done");
            return;
        }

        // Callbacks are cut first, on the calling thread, so camera, audio and proxy events raised
        // during teardown find no application handler.
        cameraEvtHandler = null;
        mAudioRecordErrorHandler = null;
        WebRtcAudioRecord.setErrorCallback(null);
        speakerHandler = null;
        mArtcAudioManagerEventHandler = null;
        mArtcEngineEventProxy.setIArtcEngineEventHandler(null);
        mArtcEngineEventProxy.setArtcEngineEventHandler(null);
        if (null != externalAudioProcess) {
            externalAudioProcess.setProcessCallback(null);
            externalAudioProcess = null;
        }

        execute(new Runnable() {
            @Override
            public void run() {
                try {
                    ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]unInitialize2 ++");
                    // Capture is stopped only if preview is running; the flag is set before
                    // stopping so a concurrent stopPreview2 task does not stop it again.
                    if (!videoCapturerStopped.get()) {
                        videoCapturerStopped.set(true);
                        // A processor with a capture role other than 1 owns capture, so it is
                        // stopped and detached instead of the Java capturer.
                        if (externalVideoProcess != null && externalVideoProcess.captureRole() != 1) { //external capture
                            ArtcLog.e("ArtcEngineImpl", "stop external capture");
                            externalVideoProcess._onCaptureStopped();
                            externalVideoProcess._setCaptureObserver(null);
                            externalVideoProcess._unprepare();
                        } else {
                            if (videoCapturer != null) {
                                // release camera
                                ArtcLog.i("ArtcEngineImpl", "unInitialize2", "stop video source.");
                                try {
                                    videoCapturer.stopCapture();
                                } catch (InterruptedException e) {
                                    ArtcLog.e("ArtcEngineImpl", "stopPreview", e, new Object[]{});
                                }
                            }
                        }
                        // The native side is told preview stopped after the Java or external
                        // capture has ended.
                        nativeStopPreview();
                    }

                    // The capturer is disposed whether or not it was running; initialize creates a
                    // new one.
                    if (videoCapturer != null) {
                        videoCapturer.dispose();
                        videoCapturer = null;
                    }

                    if (externalVideoProcess != null) {
                        externalVideoProcess.dispose();
                        externalVideoProcess = null;
                    }
                    if (externalVideoRender != null) {
                        externalVideoRender.release();
                        externalVideoRender = null;
                    }

                    // The inspector runs on the event executor; it is stopped before native
                    // uninitialise so it does not report from a dying engine.
                    tryStopInspector();

                    long t0 = System.currentTimeMillis();
                    ArtcLog.e("ArtcEngineImpl", "nativeUnInitialize start");
                    nativeUnInitialize();
                    long t1 = System.currentTimeMillis();
                    ArtcLog.e("ArtcEngineImpl", "nativeUnInitialize end", "cost(ms)", t1 - t0);

                    if (artcConfig_.protocal().equals(TrtcSignalChannel.signalAccs)) {
                        TrtcAccsHandler.unInitAccs();
                    }

                    if (null != mArtcEngineEventProxy) {
                        // Elapsed time since the start of nativeUnInitialize, including the ACCS
                        // teardown, is reported as the uninitialise cost.
                        int tc = (int)(System.currentTimeMillis() - t0);
                        mArtcEngineEventProxy.onUnInitializeSuccess(tc);
                    }
                    ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]unInitialize2 --");
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Signalled in finally so the waiting caller wakes even when teardown throws.
                    waiter.signal(0);
                }
            }
        });

        waiter.waitfor(0, 3000);  // wait up to 3s for the native teardown above

        enableFaceBeauty(false);
        ArtcLog.e("ArtcEngineImpl", "unInitialize2, destroy java resource");
        // Runs after native teardown or after the three-second wait expires, whichever is first;
        // when not on the main thread the release is only posted to mainThreadHandler.
        destroyArtcJavaResource();
        ArtcLog.e("ArtcEngineImpl", "unInitialize2, shutdown threadpool");
        // Shut down after the teardown task above has been queued; unlike initialize, this uses
        // shutdown rather than shutdownNow.
        AThreadPool.shutdown();
        ArtcLog.e("ArtcEngineImpl", "unInitialize2 done");

        ArtcSignalChannel.unregisterSignalChannelHandler();
        TrtcSignalChannel.unInit();
        ArtcLog.e("ArtcEngineImpl", "unInitialize2 done");
        ArtcUT.apiCommit("unInitialize done");
    }

    @Override
    public void unInitialize() {
        ArtcLog.e("ArtcEngineImpl", "unInitialize");
        unInitialize2("");
    }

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
        // landscape is kept on the Java side and also passed to native code together with the
        // profile.
        landscape_mode = landscape;
        ArtcLog.e("ArtcEngineImpl", "setVideoProfile: ", profile.ordinal(), " landscape:",  landscape);
        ArtcUT.apiCommit("setVideoProfile, profile:" + profile.ordinal());
        execute(new Runnable() {
            @Override
            public void run() {
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]setVideoProfile ++");
                // Native code receives the enum ordinal, so the order of ArtcVideoProfile
                // constants is part of the native contract.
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


    @Override
    public void setBackgroundView(final SurfaceViewRenderer video_view) throws ArtcException {
        ArtcLog.e("ArtcEngineImpl", "setBackgroundView, " + video_view);
        if (!enableVideo_) {
            return;
        }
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
            } else {
                bgRender.release();
            }
        }

        // From here on, bgRender holds the new view. A previous non-null render that differs from
        // video_view has been released above.
        bgRender = video_view;

        // A new view is initialised with the root EGL context when that context exists. When the
        // background is cleared while capture is running, native code is not told; in every other
        // case nativeSetBackgroundView is queued, including with null.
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
                        || type == ArtcVideoResolutionType.ARTC_VIDEO_RESOLUTION_240P
                        || type == ArtcVideoResolutionType.ARTC_VIDEO_RESOLUTION_270P
                        || type == ArtcVideoResolutionType.ARTC_VIDEO_RESOLUTION_288P
                        || type == ArtcVideoResolutionType.ARTC_VIDEO_RESOLUTION_360P
                        || type == ArtcVideoResolutionType.ARTC_VIDEO_RESOLUTION_368P
                        || type == ArtcVideoResolutionType.ARTC_VIDEO_RESOLUTION_720P
                        || type == ArtcVideoResolutionType.ARTC_VIDEO_RESOLUTION_1080P
        );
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
        setVideoProfile(profile, landscape);
    }

    @Override
    public void setCameraBrightness(int brightness) throws ArtcException {
        if (!enableVideo_) {
            return;
        }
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
                if (streamId.isEmpty() || seiData.isEmpty()) {
                    ArtcLog.e("ArtcEngineImpl", "sendCustomSei error for var error");
                    return;
                }
                if (mixModeType == 0 && onlyKeyFrame) {
                    nativeSendCustomSei(streamId, seiData, false);
                }
                nativeSendCustomSei(streamId, seiData, onlyKeyFrame);
            }
        });
    }
    private static final String kTag = "ArtcEngineImpl";

    @Override
    public void sendCustomSeiAndForceKeyFrame(String targetUserId, String seiData)
            throws ArtcException {
        ArtcUT.apiCommit("sendCustomSeiAndForceKeyFrame");
        if (!enableVideo_) {
            ArtcLog.e(kTag, "sendCustomSeiAndForceKeyFrame error for video disable");
            return;
        }

        // The SEI is built with forced key frame and target user set; the same empty-field check
        // as setCustomSei then runs on the worker.
        final ArtcCustomSei artcCustomSei = new ArtcCustomSei.Builder().setSeiData(seiData).SetForceKeyFrame(true).SetTargetUserId(targetUserId).setSendPolicy(false, true).build();
        execute(new Runnable() {
            public void run() {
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

        video_content_mirror = mirror;
        // the preview is flipped only when it differs from the pushed content
        if (mirror != preview_mirror) {
            this.preview_mirror = true;
        }else{
            this.preview_mirror = false;
        }

        execute(new Runnable() {
            @Override
            public void run() {
                ArtcLog.e(kTag, "[anti-deadlock]setVideoMirror ++");
                // Runs on the worker, after any earlier queued capture changes, and updates both
                // the pushed content and the preview together.
                videoCapturer.setVideoContentMirror(mirror);
                setPreviewMirror(isFrontFacingCamera());
                ArtcLog.e(kTag, "[anti-deadlock]setVideoMirror --");
            }
        });
    }

    /**
     * The facing direction is only logged; the preview is flipped according to preview_mirror,
     * which setVideoMirror derives. Without a local render nothing happens.
     */
    private void setPreviewMirror(boolean isFront){
        ArtcLog.e(kTag, "setPreviewMirror, isFrontFacing:" + isFront);
        if (localRender == null){
            return;
        }

        localRender.setMirror(preview_mirror);
    }

    @Override
    public void setLocalView(final SurfaceViewRenderer render) throws ArtcException {
        ArtcLog.e(kTag, "setLocalView, " + render);
        ArtcUT.apiCommit("setLocalView");
        if (!enableVideo_) {
            return;
        }

        // With external rendering enabled the app receives frames itself, so a SurfaceViewRenderer
        // for local video is refused.
        if (artcConfig_.useExternalVideoRenderer()) {
            ArtcLog.e(kTag, "setLocalView error for external video render enabled.");
            return;
        }

        if (!isInitedResource.get()) {
            ArtcLog.e(kTag, "artc not init resource");
            return;
        }

        // Three cases follow: null releases the current local view, the same view only re-sends it
        // to the native side, and a different view releases the old one and replaces it.
        if (localRender != null) {
            if (render == null) {
                ArtcLog.i(kTag, "setLocalView, release formal render");
                localRender.release();
                localRender = null;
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
            } else {
                localRender.release();
                isLocalVideoViewInited = false;
            }
        }

        // Also reached with null, which is then forwarded to native code to detach the local view.
        localRender = render;
        if (render != null && rootEglBase != null){
            // init is skipped when the flag is already set; replacing or clearing the view resets
            // the flag, so a new view is initialised here.
            if (!isLocalVideoViewInited){
                render.init(rootEglBase.getEglBaseContext(), null);
                isLocalVideoViewInited = true;
            }

            setPreviewMirror(isFrontFacingCamera());
        }
        if (render != null) {
            // Marked as local even when the root EGL context is missing and the view was not
            // initialised.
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

        // Unlike setLocalView, a missing Java resource state fails this precondition instead of
        // returning silently.
        Preconditions.checkArgument("artc not init resource", isInitedResource.get());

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
            // Each remote view is given the current capturer object.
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

        setRemoteSurfaceViewRenderer(render, "old");
    }

    @Override
    public void setRemoteView(SurfaceViewRenderer render, String uid) throws ArtcException {
        ArtcLog.e(kTag, "setRemoteView, " + render + ", uid: " + uid);
        ArtcUT.apiCommit("setRemoteView, " + render + ", uid: " + uid);

        if (!enableVideo_) {
            return;
        }

        // A null or empty uid is ignored silently.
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
        // The frame-rate-zero counter restarts with each preview start request, even one refused
        // below.
        camFpsZeroCount = 0;
        if (!enableVideo_) {
            return;
        }

        if (!verifyArtcPermission()) {
            mArtcEngineEventProxy.onError(AConstants.ArtcErrorEvent.ARTC_EVENT_LCAK_PERMISSION, -103);
            return;
        }

        Preconditions.checkNotNull("context is null", mContext);

        Preconditions.checkArgument("artc not init resource", isInitedResource.get());

        execute(new Runnable() {
            public void run() {
                ArtcLog.e(kTag, "[anti-deadlock]startPreview2 ++");
                if (videoCapturerStopped.get()) {
                    ArtcLog.i(kTag, "startPreview", "start video source.");
                    // Native preview starts before the Java or external capture, so native code is
                    // ready when the first frames arrive.
                    nativeStartPreview();

                    // A processor whose capture role is not 1 is itself the frame source, so it is
                    // started instead of the capturer.
                    if (externalVideoProcess != null &&
                       externalVideoProcess.captureRole() != 1){
                        externalVideoProcess._onCaptureStarted();
                    }else {
                        if (videoCapturer != null) {
                            // output format
                            JSONObject jsonObject = JSON.parseObject(option);
                            // Defaults to 3 and accepts only 1 to 3. For example, an option of
                            // {"cameraoutputformat":2} gives 2, while 0, 5 or a missing key keeps
                            // 3; if the option parses to no object the default also stays.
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

                    // Marked as running even when no capturer exists, so the next startPreview2
                    // does nothing until a stop.
                    videoCapturerStopped.set(false);
                }
                ArtcLog.e(kTag, "[anti-deadlock]startPreview2 --");
            }
        });
    }

    @Override
    public void setTransportProfile(final AConstants.ArtcMediaType type, final AConstants.ArtcTransportProfile profile)
            throws ArtcException{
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
        setChannelProfile(profile, enableVideoCall, true);
    }

    @Override
    public void setUserId(final String userid) throws ArtcException {
        ArtcLog.e(kTag, "setUserId: ", userid);
        ArtcUT.apiCommit("setUserId: " + userid);
        Preconditions.checkNotNull("artc config is null", artcConfig_);
        artcConfig_.setLocalUserId(userid);
        execute(new Runnable() {
            public void run() {
                nativeSetUserId(userid);
            }
        });
    }

    @Override
    public String getUserId() throws ArtcException {
        Preconditions.checkNotNull("artc config is null", artcConfig_);
        return artcConfig_.getLocalUserId();
    }

    @Override
    public void setVideoLayout(final ArtcVideoLayout layout, final boolean permillage) throws ArtcException {
        ArtcLog.e("ArtcEngineImpl", "setVideoLayout, size:" + layout.desc.size() + ", permillage: " + permillage);
        ArtcUT.apiCommit("setVideoLayout, size:" + layout.desc.size() + ", permillage: " + permillage);

        if (enableVideo_) {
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

        layout.bg_width = videoHeight;
        layout.bg_height = videoWidth;
        setVideoLayout(layout, true);
    }

    @Override
    public void setBroadcast(final String rtmp_url) throws ArtcException{
        ArtcLog.e("ArtcEngineImpl", "setBroadcast, rtmp: ", rtmp_url);
        ArtcUT.apiCommit("setBroadcast");
        isBroadcaster = true;
        localRole = 1;
        execute(new Runnable() {
            @Override
            public void run() {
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
        if (null != channelExtInfo) {
            storeChannelExtInfo = channelExtInfo;
        }
        execute(new Runnable() {
            @Override
            public void run() {
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]createChannel2 ++");
                String channelId = nativeCreateChannel(bizId, storeChannelExtInfo);
                if (null != mArtcEngineEventProxy) {
                    mArtcEngineEventProxy.onCreateChannelSuccess(channelId);
                }
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]createChannel2 --");
            }
        });
    }

    /**
     * Runs synchronously in native code without an instance. It updates the stored biz id but not
     * the stored extra info.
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
        // The comparison result is not used.
        artcConfig_.protocal().equals(TrtcSignalChannel.signalAccs);
        this.mJoinChannelOption = option;
        this.mJoinChannelExtention = extension;
        if (null == mChannelId) {
            ArtcLog.e("ArtcEngineImpl", "joinChannel2, empty channelId");
            return;
        }
        this.mChannelId = mChannelId;
        // For example, calling joinChannel2 twice in a row logs an invalid state on the second
        // call and leaves the first join running.
        if (signalStatus != 5 && signalStatus != 6) {
            signalStatus = 5;
            checkNeedInitAudioManager();
            joinChannelInternal(this.mChannelId);
        } else {
            ArtcLog.e("ArtcEngineImpl", "joinChannel2, invalid state: " + signalStatus);
        }
    }

    private void joinChannelInternal(final String channelId) throws ArtcException {
        // Network type and local IP address are sampled on the worker right before the native
        // join, so they reflect the network at that moment.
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
        if ((artcConfig_.protocal().equals(TrtcSignalChannel.signalAccs)) &&
                artcConfig_.isCheckAccsConnection() && !ArtcGlobal.isAccsConnectd) {
            throw new ArtcException("accs is NOT available");
        }

        // A running camera preview is stopped and the "old" remote view cleared first, except in
        // the broadcast profile or during a restart, where capture must keep running across the
        // rejoin.
        if (enableVideo_ && null != videoCapturer && !videoCapturerStopped.get()) {
            ArtcLog.e("ArtcEngineImpl", "leaveChannel2, should stop preview first, channelId: " + mChannelId);
            ArtcUT.apiCommit("leaveChannel2, should stop preview first");
            if(chProfile != AConstants.ArtcChannelProfile.ARTC_CHANNEL_PROFILE_BROADCAST && inRestart == false) {
                this.setRemoteView(null);
                stopPreview2("");
            }
        }

        // A broadcaster skips the call duration report; everyone else ends the call clock here.
        if(isBroadcaster == false) {
            checkNeedNotifyCallDuration();
        }

        final String leavingChannelId = mChannelId;
        signalStatus = 10;
        mChannelId = "";
        execute(new Runnable() {
            @Override
            public void run() {
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]leaveChannel2 ++");
                long startTime = System.currentTimeMillis();
                // The channel id is captured before the reset above, so the leave targets the
                // channel that was current when it was requested.
                nativeLeaveChannel(leavingChannelId, extension);
                // collect calling time.
                if (null != mArtcEngineEventProxy) {
                    // The reported time covers only the native leave call, not the whole leave
                    // request.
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
                if (!videoCapturerStopped.get()) {
                    videoCapturerStopped.set(true);
                    // A processor whose capture role is not 1 produced the frames, so it is
                    // stopped, detached from the capture observer and unprepared instead of the
                    // Java capturer.
                    if (externalVideoProcess != null && externalVideoProcess.captureRole() != 1){
                        ArtcLog.e("ArtcEngineImpl", "stop external capture");
                        externalVideoProcess._onCaptureStopped();
                        externalVideoProcess._setCaptureObserver(null);
                        externalVideoProcess._unprepare();

                    } else if (null != videoCapturer) {
                            ArtcLog.i("ArtcEngineImpl", "stopPreview", "stop video source.");
                            try {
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
        // Ignored while video is off. The switch is queued; when the capturer is not a camera it
        // only logs. Completion or failure is reported through switchEventsHandler.
        ArtcLog.e("ArtcEngineImpl", "switchCamera ...");
        if(!enableVideo_) return;
        execute(new Runnable() {
            @Override
            public void run() {
                if (checkCaptureIsCameraCapture()) {
                    ArtcLog.i("ArtcEngineImpl", "switchCamera start");
                    CameraVideoCapturer capturer = (CameraVideoCapturer) videoCapturer;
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
        // Ignored while video is off; the exchange itself is done by native code.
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
        // Stored on the calling thread so statistics event 11 reports it as lamt.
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
        // Mutes only the given user, unlike the single-argument form.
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
        // Ignored while video is off.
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

    @Override
    public void setAudioOutputVolume(final float volume) throws ArtcException {
        ArtcLog.e("ArtcEngineImpl", "setAudioOutputVolume");
        // The volume is passed unchanged; no range check is made here.
        execute(new Runnable() {
            @Override
            public void run() {
                nativeSetAudioOutputVolume(volume);
            }
        });
    }

    @Override
    public void setEnableSpeakerphone(boolean usespeaker) throws ArtcException {
        ArtcLog.e("ArtcEngineImpl", "setEnableSpeakerphone, enable: " + usespeaker);
        ArtcUT.apiCommit("setEnableSpeakerphone: " + usespeaker);
        if (audioManager != null) {
            audioManager.useSpeaker(usespeaker);
        }
    }

    @Override
    public boolean isSpeakerphoneEnabled() throws ArtcException {
        return audioManager.isSpeakerEnable();
    }

    @Override
    public void registUser(String userid) throws ArtcException {
        ArtcLog.e("ArtcEngineImpl", "registUser userId： " + userid);
        ArtcUT.apiCommit("registUser: " + userid);

        Preconditions.checkNotNull("artc config is null", artcConfig_);
        artcConfig_.setLocalUserId(userid);
        ArtcUT.setUserId(userid);

        if (artcConfig_.protocal().equals(TrtcSignalChannel.signalAccs)) {
            TrtcAccsHandler.bindUser(artcConfig_.getLocalUserId());
        }
    }

    @Override
    public void unregistUser() throws ArtcException {
        ArtcLog.e("ArtcEngineImpl", "unregistUser");
        ArtcUT.apiCommit("unregistUser");

        Preconditions.checkNotNull("artc config is null", artcConfig_);
        if (artcConfig_.protocal().equals(TrtcSignalChannel.signalAccs)) {
            TrtcAccsHandler.unbindUser();
        }
    }

    @Override
    public void invite(String channelId, String remoteUserId) throws ArtcException {
        ArtcLog.e("ArtcEngineImpl", "invite", "userId", channelId);
        invite2(channelId, remoteUserId, "", "");
    }

    @Override
    public void invite2(final String channelId, final String remoteUserId, final String option,
                        final String extension) throws ArtcException {
        ArtcLog.e("ArtcEngineImpl", "invite2", "userId:", channelId, ", ext:", extension);
        ArtcUT.apiCommit("invite, channelId: " + channelId + ", remoteUserId: " + remoteUserId);
        Preconditions.checkNotNull("param null", channelId, remoteUserId);
        Preconditions.checkArgument("artc not init or create", isInitedEngine.get());

        if (artcConfig_.protocal().equals(TrtcSignalChannel.signalAccs) &&
                artcConfig_.isCheckAccsConnection()) {
            if (ArtcGlobal.isAccsConnectd == false) {
                throw new ArtcException("accs is NOT available");
            }
        }

        if ((channelId != null) && (remoteUserId != null)) {
            execute(new Runnable() {
                @Override
                public void run() {
                    nativeInvite(channelId, remoteUserId, extension);
                }
            });
        }
    }

    @Override
    public void call(String channelId, String remoteUserId, int localRole, int remoteRole) throws
            ArtcException {
        call2(channelId, remoteUserId, localRole, remoteRole, "", "");
    }

    @Override
    public void call2(String channelId, String remoteUserId, final int localRole, final int remoteRole,
                      String option, String extension) throws ArtcException {
        ArtcCallInfo callInfo = new ArtcCallInfo();
        callInfo.remoteUserId = remoteUserId;
        callInfo.localRole = localRole;
        callInfo.remoteRole = remoteRole;
        callInfo.option = option;
        callInfo.extension = extension;
        callInfo.audioDirection = AConstants.ArtcTransportProfile.ATP_SEND_RECV;
        callInfo.videoDirection = AConstants.ArtcTransportProfile.ATP_SEND_RECV;

        call2(channelId, callInfo);
    }

    @Override
    public void call2(String channelId, final ArtcCallInfo callInfo) throws ArtcException {
        final String localChannel = checkNeedUpdateChannelId(channelId);
        ArtcLog.e("ArtcEngineImpl", "call2, channelId: " + localChannel + ", remoteUserId: " +
                callInfo.remoteUserId + ", localRole: " + callInfo.localRole + ", remoteRole:" +
                callInfo.remoteRole  + ", transProfile: a: " + callInfo.audioDirection.toString() +
                ", v: " + callInfo.videoDirection.toString());
        // The UT line is sent before the null and init checks below, so a rejected call still
        // appears in UT.
        formatUtCommit(artcConfig_.getServiceName(), "call", callType(callInfo.localRole,
                callInfo.remoteRole), callInfo.remoteUserId);
        Preconditions.checkNotNull("param null", localChannel, callInfo.remoteUserId);
        Preconditions.checkArgument("artc not init or create", isInitedEngine.get());

        checkNeedInitAudioManager();

        if (artcConfig_.protocal().equals(TrtcSignalChannel.signalAccs) &&
                artcConfig_.isCheckAccsConnection()) {
            if (ArtcGlobal.isAccsConnectd == false) {
                throw new ArtcException("accs is NOT available");
            }
        }

        remoteUserId = callInfo.remoteUserId;
        localRole = callInfo.localRole;
        remoteRole = callInfo.remoteRole;

        if ((localChannel != null) && (remoteUserId != null)) {
            execute(new Runnable() {
                @Override
                public void run() {
                    ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]call2 ++");
                    // Native code receives the direction enums as ordinals, so the order of
                    // ArtcTransportProfile is part of the native contract.
                    nativeCall(localChannel, callInfo.remoteUserId, callInfo.localRole,
                            callInfo.remoteRole, callInfo.extension, callInfo.audioDirection.ordinal(),
                            callInfo.videoDirection.ordinal());
                    ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]call2 --");
                }
            });
        }
    }

    @Override
    public void callDevices(final String channelId, final ArrayList<ArtcPeerDeviceInfo> list, final int
            role, String option, final String extension) throws ArtcException {
        ArtcLog.e("ArtcEngineImpl", "callDevices, channelId: " + channelId + ", list size:" + list.size() +
                ", role:" + role);
        ArtcUT.apiCommit("callDevices, list size:" + list.size());
        Preconditions.checkNotNull("param null", channelId, list);
        Preconditions.checkArgument("artc not init or create", isInitedEngine.get());

        if (artcConfig_ != null && artcConfig_.protocal().equals(TrtcSignalChannel.signalAccs) &&
                artcConfig_.isCheckAccsConnection()) {
            if (ArtcGlobal.isAccsConnectd == false) {
                throw new ArtcException("accs is NOT available");
            }
        }

        execute(new Runnable() {
            @Override
            public void run() {
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]callDevices ++");
                nativeCallList(channelId, list, role, extension);
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]callDevices --");
            }
        });
    }

    @Override
    public void callPstn(final String channelId, final String phone, final String pseudo,
                         final String remoteUserId, final int role, String option, final String
            extension) throws ArtcException {
        ArtcLog.e("ArtcEngineImpl", "callPstn, channelId： " + channelId + ", number： " + phone + ", role： " +
                role);
        ArtcUT.apiCommit("callPstn, number:" + phone);
        Preconditions.checkArgument("artc not init or create", isInitedEngine.get());

        if (artcConfig_ != null && artcConfig_.protocal().equals(TrtcSignalChannel.signalAccs) &&
                artcConfig_.isCheckAccsConnection()) {
            if (ArtcGlobal.isAccsConnectd == false) {
                throw new ArtcException("accs is NOT available");
            }
        }

        this.remoteUserId = remoteUserId;
        execute(new Runnable() {
            @Override
            public void run() {
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]callPstn ++");
                nativeCallPstn(channelId, phone, pseudo, remoteUserId, role, extension);
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]callPstn --");
            }
        });
    }

    @Override
    public void answer(String channelId, String callId, String remoteUserId, int localRole,
                       int answer) throws ArtcException {
        ArtcLog.e("ArtcEngineImpl", "answer", "channelId", channelId, "callId", callId, "answer", answer, "role",
                localRole);
        answer2(channelId, callId, remoteUserId, localRole, answer, false, "", "");
    }

    @Override
    public void answer2(String channelId, String callId, String remoteUserId, int localRole,
                        int answer, boolean isPstn, String option, String extension) throws ArtcException {
        ArtcAnswerInfo answerInfo = new ArtcAnswerInfo();
        answerInfo.callId = callId;
        answerInfo.remoteUserId = remoteUserId;
        answerInfo.localRole = localRole;
        answerInfo.answer = answer;
        // The pstn flag is taken from the isPstn argument.
        answerInfo.pstn = isPstn;
        answerInfo.option = option;
        answerInfo.extension = extension;
        answerInfo.audioDirection = AConstants.ArtcTransportProfile.ATP_SEND_RECV;
        answerInfo.videoDirection = AConstants.ArtcTransportProfile.ATP_SEND_RECV;

        answer2(channelId, answerInfo);
    }

    @Override
    public void answer2(final String channelId, final ArtcAnswerInfo answerInfo) throws ArtcException {
        ArtcLog.e("ArtcEngineImpl", "answer2", "channelId:", channelId, ", callId:", answerInfo.callId, ", answer:",
                answerInfo.answer, ", local role:", answerInfo.localRole);
        localRole = answerInfo.localRole;
        formatUtCommit(artcConfig_.getServiceName(), "answer", callType(localRole,
                remoteRole), answerInfo.answer, answerInfo.remoteUserId);
        Preconditions.checkArgument("artc not init or create", isInitedEngine.get());
        checkNeedInitAudioManager();

        if (artcConfig_.protocal().equals(TrtcSignalChannel.signalAccs) &&
                artcConfig_.isCheckAccsConnection()) {
            if (ArtcGlobal.isAccsConnectd == false) {
                throw new ArtcException("accs is NOT available");
            }
        }

        // an accepted call starts the in-call state and its duration clock
        if (answerInfo.answer == 1) {
            inCall = true;
            callStartTimeMs = System.currentTimeMillis();
        }

        this.remoteUserId = answerInfo.remoteUserId;
        if ((channelId != null) && (answerInfo.callId != null) && (answerInfo.remoteUserId != null)) {
            execute(new Runnable() {
                @Override
                public void run() {
                    ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]answer2 ++");
                    nativeAnswer(channelId, answerInfo.callId, answerInfo.remoteUserId,
                            answerInfo.localRole, answerInfo.answer, answerInfo.pstn, answerInfo.extension,
                            answerInfo.audioDirection.ordinal(), answerInfo.videoDirection.ordinal());
                    ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]answer2 --");
                }
            });
        }
    }

    @Override
    public void sendMessage(final String remoteUserId, final String msg) {
        if (remoteUserId != null && msg != null) {
            ArtcLog.e("ArtcEngineImpl", "sendMessage", "remoteUserId:", remoteUserId, ", msg len:" + msg.length());
            if (remoteUserId.isEmpty() || msg.isEmpty()) {
                throw new ArtcException("params is invalid");
            }

            if (artcConfig_.protocal().equals(ArtcSignalChannel.signal_ACCS) &&
                    artcConfig_.isCheckAccsConnection()) {
                if (ArtcGlobal.isAccsConnectd == false) {
                    throw new ArtcException("accs is NOT available");
                }
            }

            if (inCall == false) {
                ArtcLog.e("ArtcEngineImpl", "sendMessage faild for no in call, remote user id:" + remoteUserId);
                return;
            }

            execute(new Runnable() {
                @Override
                public void run() {
                    ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]sendMessage ++");
                    nativeSendMessage(remoteUserId, msg);
                    ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]sendMessage --");
                }
            });
        }
    }

    @Override
    public void setBeautyParam2(final float whiteParam, final float uffingParam) throws ArtcException {
        execute(new Runnable() {
            @Override
            public void run() {
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]setBeautyParam2 ++");
                if (videoCapturer != null) {
                    videoCapturer.setBeautyParam(whiteParam, uffingParam);
                }
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]setBeautyParam2 --");
            }
        });
    }

    @Override
    public void enableFaceShape(final boolean isOpen) throws ArtcException {
        execute(new Runnable() {
            @Override
            public void run() {
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]enableFaceShape ++");
                if (videoCapturer != null) {
                    videoCapturer.enableShapeProcess(isOpen);
                }
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]enableFaceShape --");
            }
        });
    }

    @Override
    public void setFaceParam(final float shavedFace, final float thinFace, final float longFace, final float lowerJaw,
                             final float bigEye, final float mouthWidth) throws ArtcException {
        execute(new Runnable() {
            @Override
            public void run() {
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]setFaceParam ++, shavedFace:", shavedFace, ", thinFace:", thinFace,
                        ", longFace:", longFace, ", lowerJaw:", lowerJaw, ", bigEye:", bigEye, ", mouthWidth:", mouthWidth);
                if (videoCapturer != null) {
                    videoCapturer.setFaceParam(shavedFace, thinFace, longFace, lowerJaw, bigEye, mouthWidth);
                }
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]setFaceParam --");
            }
        });
    }

    @Override
    public void enableBeauty(final boolean isOpen) {
        execute(new Runnable() {
            @Override
            public void run() {
                ArtcLog.i("ArtcEngineImpl", "use alimedia beauty, ", isOpen);
                if (videoCapturer != null) {
                    videoCapturer.enableBeautyProcess(isOpen);
                }
            }
        });
    }

    @Override
    public void kick(String channelId, String remoteUserId) throws ArtcException {
        ArtcLog.e("ArtcEngineImpl", "kick, channelId: " + channelId + ", remoteUserId: " + remoteUserId);
        kick2(channelId, remoteUserId, "", "");
    }

    @Override
    public void kick2(String channelId, final String remoteUserId, String option, final String extension)
            throws ArtcException {
        final String localChannel = checkNeedUpdateChannelId(channelId);
        ArtcLog.e("ArtcEngineImpl", "kick2, channelId: " + localChannel + ", remoteUserId: " + remoteUserId +
                ", inCall:" + inCall);
        ArtcUT.apiCommit("kick, remoteUserId: " + remoteUserId);
        if (inCall) {
            checkNeedNotifyCallDuration();
            if (checkCaptureIsCameraCapture()) {
                ((CameraVideoCapturer) videoCapturer).setNeedMix(false);
            } else if (checkCaptureIsExternalCapture()) {
                ((TrtcExternalVideoCapturer) videoCapturer).stopSubCapture();
            }

            if ((localChannel != null) && (remoteUserId != null)) {
                execute(new Runnable() {
                    @Override
                    public void run() {
                        nativeKick(localChannel, remoteUserId, extension);
                    }
                });
            }
        } else {
            // not in a call yet: cancel the outgoing call instead
            cancelCall(channelId, remoteUserId);
        }
    }

    @Override
    public void cancelCall(String channelId, String remoteUserId) throws ArtcException {
        ArtcLog.e("ArtcEngineImpl", "cancelCall, channelId: " + channelId + ", remoteUserId: " + remoteUserId);
        cancelCall2(channelId, remoteUserId, "", "");
    }

    @Override
    public void cancelCall2(String channelId, final String remoteUserId, String option,
                            final String extension) throws ArtcException {
        final String localChannel = checkNeedUpdateChannelId(channelId);
        ArtcLog.e("ArtcEngineImpl", "cancelCall2, channelId: " + localChannel + ", remoteUserId: " + remoteUserId);
        ArtcUT.apiCommit("cancelCall, remoteUserId: " + remoteUserId);

        if ((localChannel != null) && (remoteUserId != null)) {
            execute(new Runnable() {
                @Override
                public void run() {
                    ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]cancelCall2 ++");
                    nativeCancelCall(localChannel, remoteUserId, extension);
                    ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]cancelCall2 --");
                }
            });
        }
    }

    @Override
    public void cancelCallDevices(final String channelId, final ArrayList<ArtcPeerDeviceInfo> list,
                                  String option, final String extension) throws ArtcException {
        ArtcLog.e("ArtcEngineImpl", "cancelCallList, channelId: " + channelId);
        ArtcUT.apiCommit("cancelCallList");
        if ((channelId != null) && (list != null)) {
            execute(new Runnable() {
                @Override
                public void run() {
                    ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]CancelCallList ++");
                    nativeCancelCallDevices(channelId, list, extension);
                    ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]CancelCallList --");
                }
            });
        }
    }

    @Override
    public void cancelCallPstn(final String channelId, final String remoteUserId, final String pseudo, final String remoteNumber, final String callerId, final String extension) throws ArtcException {
        ArtcLog.e("ArtcEngineImpl", "cancelCallPstn, channelId: " + channelId + ", remoteNumber: " + remoteNumber + ", pseudo: " + pseudo);
        ArtcUT.apiCommit("cancelCallPstn, channelId: " + channelId + ", remoteNumber: " + remoteNumber + ", pseudo: " + pseudo);
        if (channelId == null || remoteNumber == null) {
            return;
        }
        execute(new Runnable() {
            @Override
            public void run() {
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]cancelCallPstn ++");
                nativeCancelCallPstn(channelId, remoteUserId, pseudo, remoteNumber, extension);
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]cancelCallPstn --");
            }
        });
    }

    /**
     * Must be called before initialisation; initArtcJavaResource takes this capturer once and
     * clears the field.
     */
    public void SetExternalVideoCapture(VideoCapturer cap) {
        ArtcLog.i("ArtcEngineImpl", "SetExternalVideoCapture:" + cap);
        externalVideoCapturer = cap;
    }

    /**
     * A renderer set before initialisation prevents initArtcJavaResource from creating its own;
     * events 21 and 22 attach it for the remote peer.
     */
    public void SetExternalVideoRender(TrtcExternalVideoRender render) {
        ArtcLog.i("ArtcEngineImpl", "SetExternalVideoRender:" + render);
        externalVideoRender = render;
    }

    /**
     * Creates the Java media stack once per init cycle. Capturer choice: a raw file capturer when
     * the configured file exists, else the external capturer (the one set by
     * SetExternalVideoCapture or a new one) when external capture is configured, else a camera
     * capturer with the camera event handler. The native library named here is loaded through
     * PeerConnectionFactory.
     */
    private void initArtcJavaResource()
    {
        if (!isInitedResource.compareAndSet(false, true))
            return;

        ArtcLog.i("ArtcEngineImpl", "initArtcJavaResource");
        PeerConnectionFactory.initialize(
                PeerConnectionFactory.InitializationOptions.builder(mContext)
                        .setNativeLibraryName("artc_engine")
                        .createInitializationOptions());

        // The root EGL context is created on the calling thread; the native initialisation task
        // queued afterwards depends on it.
        rootEglBase = EglBase.StaticMethod.create();
        rootEglCtx = rootEglBase.getEglBaseContext();

        if (new File(artcConfig_.videoRawFilePath()).exists()) {
            videoCapturer = TrtcVideoCapturer.createFileVideoCapturer(artcConfig_.videoRawFilePath());
        } else {
            if (artcConfig_.useExternalVideoCapturer()) {
                if (externalVideoCapturer != null) {
                    ArtcLog.i("ArtcEngineImpl", "user externalVideoCapturer");
                    videoCapturer = externalVideoCapturer;
                    externalVideoCapturer = null;
                } else {
                    videoCapturer = TrtcVideoCapturer.createExternalVideoCatpturer();
                }
            } else {
                videoCapturer = TrtcVideoCapturer.createCameraCapturer(mContext, cameraEvtHandler, artcConfig_.isPreferFrontCamera());
            }
        }

        if (artcConfig_.useExternalVideoRenderer() && externalVideoRender == null) {
            externalVideoRender = new TrtcExternalVideoRender();
        }

        // Main texture helper on the root context; initializeVideoCapturer later hands it to the
        // capturer.
        surfaceTextureHelper = SurfaceTextureHelper.create("SurfaceTextureHelper", rootEglCtx);
        // The audio manager is created here but initialised only before a join, call or answer, on
        // the main thread.
        audioManager = ArtcAudioManager.create(mContext, new Runnable() {
            @Override
            public void run() {
            }
        });

        // Switches on the WebRTC echo canceler and installs the audio-record error callback, which
        // must already exist.
        WebRtcAudioUtils.setWebRtcBasedAcousticEchoCanceler(true);
        WebRtcAudioRecord.setErrorCallback(mAudioRecordErrorHandler);
        // Decode mode 1 turns off hardware H.264 decoding in MediaCodecVideoDecoder.
        if (artcConfig_.videoDecodeMode() == 1) {
            MediaCodecVideoDecoder.disableH264HwCodec();
        }
        ArtcLog.i("ArtcEngineImpl", "initArtcJavaResource done, videoCapturer: " + videoCapturer);
    }

    /**
     * Runs at most once per init cycle. On the main thread it releases at once and turns any
     * exception into a log and UT line; otherwise the release is posted to mainThreadHandler and
     * this method returns before it has happened.
     */
    private void destroyArtcJavaResource() {
        ArtcLog.i("ArtcEngineImpl", "destroyArtcJavaResource");
        if (!isInitedResource.compareAndSet(true, false))
            return;

        if(Thread.currentThread() == Looper.getMainLooper().getThread()) {
            try {
                releaseResourceOnMainThread();
            } catch (Exception e) {
                ArtcUT.apiCommit("releaseResourceOnMainThread, error: " + e.getMessage());
                ArtcLog.e("ArtcEngineImpl", "releaseResourceOnMainThread, error: " + e.getMessage());
            }
        } else {
            if (mainThreadHandler != null) {
                // message 0: release the java resources on the main thread
                mainThreadHandler.sendEmptyMessage(0);
            }
        }
    }

    /**
     * Runs audioManager.init on the main thread, directly when already there, otherwise through
     * message 1. Nothing happens without an audio manager or a config.
     */
    private void checkNeedInitAudioManager() {
        if (audioManager != null && artcConfig_ != null) {
            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                audioManager.init(artcConfig_.isPreferBlueTooth(), mArtcAudioManagerEventHandler);
            }
            else {
                if (mainThreadHandler != null) {
                    // message 1: init the audio manager on the main thread
                    mainThreadHandler.sendEmptyMessage(1);
                }
            }
        }
    }

    /**
     * Returns false on the first missing mandatory permission; with every permission granted, or
     * an empty mandatory list, it returns true.
     */
    private boolean verifyArtcPermission() {
        for (String permission : AConstants.Permission.MANDATORY) {
            if (mContext.checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Joins the values with "^^^" and no trailing separator: ("svc", "call", "BB") becomes
     * "svc^^^call^^^BB" and no values give an empty string. The line goes to the API UT channel
     * and to the log.
     */
    void formatUtCommit(Object... values) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            builder.append(values[i]);
            if (i != values.length - 1) {
                builder.append("^^^");
            }
        }
        String message = builder.toString();
        ArtcUT.apiCommit(message);
        ArtcLog.e("ArtcEngineImpl", "ApiUT: " + message);
    }

    /**
     * Same join as formatUtCommit, but the result goes to the error UT channel.
     */
    void formatUtErrorCommit(Object... values) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            builder.append(values[i]);
            if (i != values.length - 1) {
                builder.append("^^^");
            }
        }
        String message = builder.toString();
        ArtcUT.errorCommit(message);
        ArtcLog.e("ArtcEngineImpl", "ApiUT: " + message);
    }

    // roles: 1 = broadcaster, 2 = viewer
    private String callType(int localRole, int remoteRole) {
        // Worked cases: local broadcaster with remote 1 gives BB, with remote 2 gives BC_B. A
        // viewer with remote 1, or any viewer in the broadcast profile, gives BC_C; a viewer with
        // remote 2 in another profile gives chat. Any other remote role keeps the default BB, for
        // example a broadcaster with remote role 3.
        String callType_ = "BB";
        if (isBroadcaster || localRole == 1) {
            if (remoteRole == 1) {
                callType_ = "BB";
            } else if(remoteRole == 2){
                callType_ = "BC_B";
            }
        } else {
            if (remoteRole == 1 || chProfile == AConstants.ArtcChannelProfile.ARTC_CHANNEL_PROFILE_BROADCAST) {
                callType_ = "BC_C";
            } else if (remoteRole == 2){
                callType_ = "chat";
            }
        }
        return callType_;
    }

    @SneakyThrows
    private void updateArtcConfig() {
        String deviceId;
        if(artcConfig_.protocal().equals(TrtcSignalChannel.signalAccs)) {
            deviceId = AdapterAppMonitor.getDeviceId(mContext);
        }else{
            deviceId = artcConfig_.getDeviceID();
        }
        ArtcUT.setDeviceId(deviceId);
        artcConfig_.deviceId = deviceId;
        fillDeviceInfo(artcConfig_);
        sendChipsetDescription();
        artcConfig_.osVersion = Build.VERSION.getRELEASE();

        artcConfig_.networkType = ArtcDeviceInfo.getNetworkState(mContext);
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null && !TextUtils.isEmpty(tm.getNetworkOperatorName())) {
            artcConfig_.carriers = tm.getNetworkOperatorName();
        }
        artcConfig_.ip = ArtcNetworkInfo.getIpAddress(mContext);
        ArtcLog.i("ArtcEngineImpl", "updateArtcConfig", "artcConfig", artcConfig_);
    }

    private void checkNeedNotifyCallDuration()
    {
        if(inRestart) {
            return;
        }
        inCall = false;
        callEndTimeMs = System.currentTimeMillis();
        //update service duration call log
        if (callStartTimeMs > 0 && callEndTimeMs>callStartTimeMs) {
            formatUtCommit(artcConfig_.getServiceName()
                , "call"
                , "duration"
                , callType(localRole, remoteRole)
                , callRole
                , mixModeStr
                , (int) (callEndTimeMs - callStartTimeMs)
                , "ms");
        }
        callStartTimeMs = 0;
    }

    /**
     * Called with a native observer handle; 0 is rejected. The capturer is initialised with the
     * main texture helper and the source's observer, a role-2 external processor is prepared on
     * the same helper, and the current capture size and rate are applied to the source.
     */
    public void initializeVideoCapturer(long observer) {
        if (observer == 0) {
            ArtcLog.e("ArtcEngineImpl", "initializeVideoCapturer error");
            return;
        }

        ArtcLog.i("ArtcEngineImpl", "initializeVideoCapturer", "nativeVideoSource", observer);
        videoSource = new VideoSource(observer);
        CapturerObserver capObs = videoSource.getCapturerObserver();
        videoCapturer.initialize(surfaceTextureHelper, mContext, capObs);

        ArtcLog.i("ArtcEngineImpl", "initializeVideoCapturer", "after init video capturer");

        if (externalVideoProcess != null && externalVideoProcess.captureRole() == 2) {
            externalVideoProcess._prepare(surfaceTextureHelper);
            externalVideoProcess._setCaptureObserver(capObs);
        }

        adaptOutputFormat();
        ArtcLog.i("ArtcEngineImpl", "initializeVideoCapturer", "done");
    }

    /**
     * Called with a native observer handle; 0 is rejected. The sub texture helper is created once
     * and reused. For an external capturer the sub capture starts at 360x640.
     */
    public void initializeSubVideoCapturer(long observer){
        if (observer == 0) {
            ArtcLog.e("ArtcEngineImpl", "initializeSubVideoCapturer error");
            return;
        }
        ArtcLog.i("ArtcEngineImpl", "initializeSubVideoCapturer", "nativeVideoSource", observer);
        subVideoSource = new VideoSource(observer);
        CapturerObserver subCapObs = subVideoSource.getCapturerObserver();
        if (subSurfaceTextureHelper == null) {
            subSurfaceTextureHelper = SurfaceTextureHelper.create("subSurfaceTextureHelper", rootEglCtx);
        }

        videoCapturer.setSubCapturerObserver(subCapObs);
        if (checkCaptureIsExternalCapture()) {
            ((TrtcExternalVideoCapturer)videoCapturer).initSubCapture(subSurfaceTextureHelper);
            ((TrtcExternalVideoCapturer)videoCapturer).startSubCapture(360,640);
        }
        ArtcLog.i("ArtcEngineImpl", "initializeSubVideoCapturer done");
    }

    /**
     * Detaches only the capturer's observer for the chosen stream; the sources themselves are
     * kept.
     */
    public void deInitializeVideoCapturer(boolean isSub){
        ArtcLog.i("ArtcEngineImpl", "deInitializeVideoCapturer", "isSub:", isSub);
        if (isSub && subVideoSource != null && videoCapturer!=null) {
            videoCapturer.setSubCapturerObserver(null);
        }

        if (!isSub && videoSource != null && videoCapturer!=null) {
            videoCapturer.resetCapturerObserver();
        }
    }

    public static void onArtcLog(int level, String msg) {
        ArtcLog.onArtcLog(level, msg);
    }

    /**
     * Static, so it affects every instance's brightness control and brightness support report.
     */
    public static void setAdjBrightnessFlag(int flag) {
        adjBrightnessFlag = flag;
        ArtcUT.apiCommit("setAdjBrightnessFlag: " + flag);
        ArtcLog.e("ArtcEngineImpl", "setAdjBrightnessSwitch: " + flag);
    }

    /**
     * Has an effect only after initializeVideoCapturer created the source.
     */
    private void adaptOutputFormat() {
        if (videoSource != null) {
            videoSource.adaptOutputFormat(videoWidth, videoHeight, cameraFps);
        }
    }

    @Override
    public boolean isFrontFacingCamera() {
        if(ArtcDeviceInfo.is_tmall_cc()) {
            return true;
        }
        if (checkCaptureIsCameraCapture()) {
            return ((CameraVideoCapturer)videoCapturer).isFrontFacing();
        }
        return false;
    }

    @Override
    public void registLogCallback(IArtcLogHandle logCallback) {
        ArtcLog.setArtcLogCallbackHandle(logCallback);
    }

    @Override
    public void encodeVideoCustomFrame(final String data) {
        nativeEncodeVideoCustomFrame(data, 99);
    }

    @Override
    public void registerSignalChannelHandler(ArtcSignalChannelHandler handler) {
        ArtcLog.e("ArtcEngineImpl", "registerSignalChannelHandler,  handler: " + handler);
        ArtcUT.apiCommit("registerSignalChannelHandler,  handler: " + handler);
        if (mSignalChannelHandler != null) {
            ArtcSignalChannel.registerSignalChannelHandler(handler);
        }
    }

    @Override
    public void startMediaRecordToFile(final String pathName, AConstants.ArtcMediaRecordType type, final String extra) {
        ArtcLog.e("ArtcEngineImpl", "startMediaRecord, pathName:" + pathName);
        ArtcUT.apiCommit("startMediaRecord, pathName: " + pathName);
        execute(new Runnable() {
            @Override
            public void run() {
                nativeStartAudioRecordToFile(pathName);
            }
        });

    }

    @Override
    public int getMicVolume() {
        return mAudioCaptureVolume;
    }

    @Override
    public void stopMediaRecordToFile(String extra) {
        ArtcLog.e("ArtcEngineImpl", "stopMediaRecord");
        ArtcUT.apiCommit("stopMediaRecord");
        execute(new Runnable() {
            @Override
            public void run() {
                nativeStopAudioRecordToFile();
            }
        });

    }

    @Override
    public void startMediaRecordFromFile(final String pathName, final AConstants.ArtcMediaRecordType type, final String extra) {
        ArtcLog.e("ArtcEngineImpl", "startMediaRecordFromFile, pathName: " + pathName);
        ArtcUT.apiCommit("startMediaRecordFromFile, pathName: " + pathName);
        execute(new Runnable() {
            @Override
            public void run() {
                nativeStartAudioRecordFromFile(pathName);
            }
        });
    }

    @Override
    public void stopMediaRecordFromFile(String extra) {
        ArtcLog.e("ArtcEngineImpl", "stopMediaRecordFromFile");
        ArtcUT.apiCommit("stopMediaRecordFromFile");
        execute(new Runnable() {
            @Override
            public void run() {
                nativeStopAudioRecordFromFile();
            }
        });
    }

    @Override
    public void enableCameraLight(final boolean enable) {
        ArtcLog.e("ArtcEngineImpl", "enableCameraLight: " + enable);
        ArtcUT.apiCommit("enableCameraLight: " + enable);
        execute(new Runnable() {
            @Override
            public void run() {
                ArtcLog.i("ArtcEngineImpl", "enableCameraLight", "checkCameraLight", checkCameraLight(), "enable", enable);
                if (checkCaptureIsCameraCapture()) {
                    CameraVideoCapturer capturer = (CameraVideoCapturer) videoCapturer;
                } else {
                    ArtcLog.e("ArtcEngineImpl", "enableCameraLight fail as video capturer is not a camera");
                }
            }
        });
    }

    @Override
    public boolean checkCameraLight() {
        if (checkCaptureIsCameraCapture()) {
            CameraVideoCapturer capturer = (CameraVideoCapturer) videoCapturer;
            return true;
        }
        return false;
    }

    /**
     * Formats the current time as "yyyy-MM-dd HH:mm:ss" in GMT. The lower-case zone id still
     * yields GMT because TimeZone falls back to GMT for IDs it does not recognise.
     */
    public static String Local2UTC() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("gmt"));
        Date date = new Date();
        String strTime = sdf.format(date);
        return strTime;
    }

    private boolean isBeautyRunning() {
        return enableFaceBeauty ;
    }

    /**
     * Dispatches one engine event. The payload is parsed into a string map and each case converts
     * the values it needs; a missing numeric key makes the parse throw NumberFormatException,
     * which only the first-frame and statistics cases catch. Cases update shared state such as
     * signalStatus, inCall, the call clock, mix mode and signal_version_ before forwarding to the
     * proxy.
     */
    public void onArtcEvent(int eventType, final String json_info) {
        if(null == mArtcEngineEventProxy){
            ArtcLog.d("ArtcEngineImpl", "has not regist IArtcEngineEventHandler");
            return;
        }
        final Map<String, String> map = JSON.parseObject(json_info, new TypeReference<Map<String, String>>(){});
        switch (eventType) {
            case 3: {
                // A peer joined; audio and video flags parse as false when missing or not "true".
                String remoteUserId = map.get("remoteUserId");
                boolean video = Boolean.parseBoolean(map.get("video"));
                boolean audio = Boolean.parseBoolean(map.get("audio"));
                String extension = map.get("extension");
                ArtcAttendee mArtcAttendee = new ArtcAttendee(remoteUserId,video,audio);
                mArtcEngineEventProxy.onUserJoinedChannel2(mArtcAttendee, "", extension);
                break;
            }

            case 4: {
                // A peer left: mixing or the sub stream stops, an external renderer is detached,
                // the call clock ends, and the reason is parsed as an integer before the proxy is
                // told.
                String remoteUserId = map.get("remoteUserId");
                String reason = map.get("reason");
                String extension = map.get("extension");

                if (checkCaptureIsCameraCapture()) {
                    ((CameraVideoCapturer) videoCapturer).setNeedMix(false);
                } else if (checkCaptureIsExternalCapture()) {
                    ((TrtcExternalVideoCapturer) videoCapturer).stopSubCapture();
                }

                if (artcConfig_.useExternalVideoRenderer()) {
                    setExternalRemoteRender(null, remoteUserId);
                }

                checkNeedNotifyCallDuration();
                mArtcEngineEventProxy.onUserLeftChannel2(remoteUserId,
                        Integer.parseInt(reason), "", extension);
                break;
            }

            case 26: {
                // The channel closed; closeReason must be numeric, while reason is passed as text.
                String channelId = map.get("channelId");
                String reason = map.get("reason");
                int closeReason = Integer.parseInt(map.get("closeReason"));
                String extension = map.get("extension");
                mArtcEngineEventProxy.onChannelClosed2(channelId, reason, closeReason, "", extension);
                break;
            }

            case 2: {
                // Join succeeded: signalStatus becomes 6 and brightness support is reported when
                // video, a camera handle and the flag allow. During a restart only the new channel
                // id is recorded and the app is not told again.
                signalStatus = 6;

                if (enableVideo_ && (artcCameraHandle != null) && (adjBrightnessFlag == 1)) {
                    int brightness = getCameraBrightness();
                    if(brightness >= 0) {
                        artcCameraHandle.onAdjustBrightnessSupport(brightness);
                        ArtcLog.d("ArtcEngineImpl", "Do report onAdjustBrightnessSupport event ...");
                    }
                } else {
                    ArtcLog.d("ArtcEngineImpl", "Don't report onAdjustBrightnessSupport event ...");
                }

                if (inRestart) {
                    inRestart = false;
                    mChannelId = map.get("channelId");
                    ArtcLog.d("ArtcEngineImpl", "restart joinchannel success:" + mChannelId);
                } else {
                    if (enableVideo_) {
                        // The encode mode comes from the config when non-zero, which also tells
                        // native code the preference; otherwise from shenc in the event. Mode 2
                        // removes the dummy renders from the capturer, mode 1 attaches them, and
                        // any other value leaves them as they are.
                        int videoEncodeMode = 0;
                        if (0 != artcConfig_.videoEncodeMode()) {
                            videoEncodeMode = artcConfig_.videoEncodeMode();
                            nativePreferHardwareEncoder(artcConfig_.videoEncodeMode());
                        } else {
                            videoEncodeMode = Integer.parseInt(map.get("shenc"));
                        }

                        if (videoEncodeMode == 2) {
                            videoCapturer.setDummyRender(null);
                            videoCapturer.setSubDummyRender(null);
                        } else if (videoEncodeMode == 1) {
                            videoCapturer.setDummyRender(dummyRender);
                            videoCapturer.setSubDummyRender(subDummyRender);
                        }
                    }
                    int elapsed = Integer.parseInt(map.get("elapsed"));
                    mArtcEngineEventProxy.onJoinChannelSuccess(elapsed);
                    formatUtCommit(artcConfig_.getServiceName(), "onJoinChannelSuccess", map.get("channelId"));
                }
                break;
            }

            case 17: {
                // First remote frame: if a value fails to parse, the proxy is not told, but the UT
                // line is still sent with elapsed 0.
                int elapsed = 0;
                try {
                    int width = Integer.parseInt(map.get("width"));
                    int height = Integer.parseInt(map.get("height"));
                    elapsed = Integer.parseInt(map.get("elapsed"));
                    String userId = map.get("userId");
                    mixModeStr = map.get("mixType");
                    callRole = map.get("callRole");
                    mArtcEngineEventProxy.onFirstRemoteVideoFrame(width, height, userId, elapsed);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                formatUtCommit(artcConfig_.getServiceName(), "onFirstRemoteVideoFrame", callType(localRole, remoteRole), callRole, mixModeStr, elapsed, "ms");
                break;
            }

            case 10: {
                // Call statistics: a parse failure stops filling at that field, and the partially
                // filled stats are still delivered with later fields at their defaults.
                ArtcStats stats = new ArtcStats();
                try {
                    stats.duration = Integer.parseInt(map.get("duration"));
                    stats.txBytes = Long.parseLong(map.get("txBytes"));
                    stats.rxBytes = Long.parseLong(map.get("rxBytes"));
                    stats.txKBitRate = Integer.parseInt(map.get("txKBitRate"));
                    stats.rxKBitRate = Integer.parseInt(map.get("rxKBitRate"));
                    stats.localVideoStats.sentBitrate = Integer.parseInt(map.get("sentBitrate"));
                    stats.localVideoStats.sentFrameRate = Integer.parseInt(map.get("sentFrameRate"));
                    stats.localVideoStats.width = Integer.parseInt(map.get("localWidth"));
                    stats.localVideoStats.height = Integer.parseInt(map.get("localHeight"));
                    stats.remoteVideoStats.delay = Integer.parseInt(map.get("delay"));
                    stats.remoteVideoStats.width = Integer.parseInt(map.get("remoteWidth"));
                    stats.remoteVideoStats.height = Integer.parseInt(map.get("remoteHeight"));
                    stats.remoteVideoStats.receivedBitrate = Integer.parseInt(map.get("receivedBitrate"));
                    stats.remoteVideoStats.receivedFrameRate = Integer.parseInt(map.get("receivedFrameRate"));
                    stats.networkStats.audioRtt = Integer.parseInt(map.get("audioRtt"));
                    stats.networkStats.audioRecvLostRate = Integer.parseInt(map.get("audioRecvLostRate"));
                    stats.networkStats.audioSentLostRate = Integer.parseInt(map.get("audioSentLostRate"));
                    stats.networkStats.videoRtt = Integer.parseInt(map.get("videoRtt"));
                    stats.networkStats.videoRecvLostRate = Integer.parseInt(map.get("videoRecvLostRate"));
                    stats.networkStats.videoSentLostRate = Integer.parseInt(map.get("videoSentLostRate"));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                mArtcEngineEventProxy.onRtcStats(stats);
                break;
            }

            case 11: {
                // Performance statistics. Entries with mtp equal to ts go straight to the app
                // monitor. Otherwise cpu, mem, caFps and preFps are removed before
                // StatsSupport.fillDeviceStatus runs, then camera and engine state are added and
                // adlbp becomes the mic volume.
                ArtcStats.formatExtInfoMap(map, artcConfig_.getLocalUserId());
                String mtp = map.get("mtp");
                if (mtp != null && mtp.equals("ts")) {
                    AdapterAppMonitor.commitSuccess("ArtcInfo", JSON.toJSONString(map));
                    ArtcLog.i("ArtcEngineImpl", "ON_ARTC_RTC_STATISTICS: " + JSON.toJSONString(map));
                    break;
                }
                if (map.containsKey("cpu"))
                    map.remove("cpu");
                if (map.containsKey("mem"))
                    map.remove("mem");

                if (map.containsKey("caFps"))
                    map.remove("caFps");

                if (map.containsKey("preFps"))
                    map.remove("preFps");

                StatsSupport.fillDeviceStatus(map,mInspector);
                map.put("caFps", String.valueOf(CameraVideoCapturer.CameraStatistics.cameraFps));
                map.put("preFps", String.valueOf(CameraVideoCapturer.CameraStatistics.preProcessFps));
                map.put("vdit", String.valueOf(CameraVideoCapturer.CameraStatistics.preProcessCostTime));
                map.put("facebt", String.valueOf(isBeautyRunning() ? 1 : 0));
                map.put("fcam", String.valueOf(isFrontFacingCamera() ? 1 : 0));
                map.put("net", String.valueOf(ArtcDeviceInfo.NetworkToInt(ArtcDeviceInfo.getNetworkState(mContext))));
                map.put("cama", String.valueOf(permission_camera_granted ? 1 : 0));
                map.put("mica", String.valueOf(permission_audio_record_granted ? 1 : 0));
                map.put("lamt", String.valueOf(local_audio_muted ? 1 : 0));
                mAudioCaptureVolume = Integer.parseInt(map.get("adlbp"));

                ArtcLog.i("ArtcEngineImpl", "ON_ARTC_RTC_STATISTICS: " + JSON.toJSONString(map));
                ArtcUT.perfCommit(map);

                // The first report with positive received audio plus video bitrate raises
                // onFirstRemoteMediaReported: acrbr 0 and vcrbr 300 qualifies, 0 and 0 does not.
                if (!receivedFirstRemoteMedia_) {
                    int acrbr = Integer.parseInt(map.get("acrbr"));
                    int vcrbr = Integer.parseInt(map.get("vcrbr"));
                    if (acrbr + vcrbr > 0) {
                        ArtcLog.i("ArtcEngineImpl", "onFirstRemoteMediaReported, acrbr:", acrbr, ",vcrbr:", vcrbr);
                        receivedFirstRemoteMedia_ = true;
                        mArtcEngineEventProxy.onFirstRemoteMediaReported(mChannelId);
                    }
                }
                break;
            }

            case 9: {
                // Delay and loss must fit in a short, -32768 to 32767, or Short.parseShort throws.
                int quality = Integer.parseInt(map.get("quality"));
                short delay = Short.parseShort(map.get("delay"));
                short lost = Short.parseShort(map.get("lost"));
                mArtcEngineEventProxy.onAudioQuality(quality, lost, delay);
                break;
            }

            case 12: {
                // Local and remote video stats are delivered as new objects; no payload values are
                // copied into them.
                LocalVideoStats localVideoStats = new LocalVideoStats();
                mArtcEngineEventProxy.onLocalVideoStats(localVideoStats);
                break;
            }

            case 13: {
                RemoteVideoStats remoteVideoStats = new RemoteVideoStats();
                mArtcEngineEventProxy.onRemoteVideoStats(remoteVideoStats);
                break;
            }

            case 7: {
                // The payload carries an ordinal of ArtcErrorEvent; a value outside the enum's
                // range throws ArrayIndexOutOfBoundsException.
                AConstants.ArtcErrorEvent errorEvent = AConstants.ArtcErrorEvent.values()[Integer.parseInt(map.get("errorEvent"))];
                int errorCode = Integer.parseInt(map.get("errorCode"));
                formatUtErrorCommit(artcConfig_.getServiceName(), "onError", "event", errorEvent.ordinal(), "code", errorCode);

                mArtcEngineEventProxy.onError(errorEvent, errorCode);
                break;
            }

            case 18: {
                String channelId = map.get("channelId");
                String callId = map.get("callId");
                String userId = map.get("userId");
                String extension = map.get("extension");
                int result = Integer.parseInt(map.get("result"));
                mArtcEngineEventProxy.onCall2(channelId, callId, userId, result, "", extension);
                break;
            }

            case 19: {
                // Incoming call: the direction values are ordinals of ArtcTransportProfile. The
                // caller's signal version and role are stored, so callType and camera mixing use
                // them afterwards.
                ArtcEngine.ArtcOnCalledInfo info = new ArtcEngine.ArtcOnCalledInfo();
                String channelId = map.get("channelId");
                info.callId = map.get("callId");
                info.remoteUserId = map.get("userId");
                info.remoteRole = Integer.parseInt(map.get("role"));
                info.isVideoCall = Integer.parseInt(map.get("isVideoCall"));
                info.videoProfile = Integer.parseInt(map.get("videoProfile"));
                info.extension = map.get("extension");

                info.audioDirection = AConstants.ArtcTransportProfile.values()[Integer.parseInt(map.get("audioDirection"))];
                info.videoDirection = AConstants.ArtcTransportProfile.values()[Integer.parseInt(map.get("videoDirection"))];
                info.option = "";

                signal_version_ = Integer.parseInt(map.get("sigVersion"));
                remoteRole = info.remoteRole;

                formatUtCommit(artcConfig_.getServiceName(), "onCalled", "remote", info.remoteUserId, "role", info.remoteRole);
                mArtcEngineEventProxy.onCalled2(channelId, info);
                break;
            }

            case 28: {
                String channelId = map.get("channelId");
                String userId = map.get("userId");
                int isVideoCall = Integer.parseInt(map.get("isVideoCall"));
                String extension = map.get("extension");

                mArtcEngineEventProxy.onInvited2(channelId, userId, isVideoCall, "", extension);
                break;
            }

            case 21: {
                // Answer to this side's call: on acceptance the mix mode is stored. A camera mixes
                // only when the mode is 1 and signal version 3, while an external capturer is
                // given the mode in every case. The call clock restarts only if the call is
                // already marked running.
                String channelId = map.get("channelId");
                String callId = map.get("callId");
                int code = Integer.parseInt(map.get("answer"));
                String extension = map.get("extension");
                if (code == 1) {
                    mixModeType = Integer.parseInt(map.get("videoMixMode"));
                    if (checkCaptureIsCameraCapture()) {
                        CameraVideoCapturer cameraVideoCapturer = ((CameraVideoCapturer) videoCapturer);
                        if(mixModeType == 1 && signal_version_ == 3) {
                            cameraVideoCapturer.setNeedMix(true);
                        }
                    } else if (checkCaptureIsExternalCapture()) {
                        ((TrtcExternalVideoCapturer) videoCapturer).updateMixMode(mixModeType);
                    }
                }

                if (artcConfig_.useExternalVideoRenderer()) {
                    setExternalRemoteRender(externalVideoRender, remoteUserId);
                }

                if (inCall) callStartTimeMs = System.currentTimeMillis();
                mArtcEngineEventProxy.onAnswer2(channelId, callId, code, "", extension);
                break;
            }

            case 22: {
                // This side's answer was confirmed: acceptance marks the call running, starts the
                // clock and applies the mix mode as in event 21. The remote role is stored before
                // the UT line so callType reflects it.
                String channelId = map.get("channelId");
                String callId = map.get("callId");
                String userId = map.get("userId");
                int role = Integer.parseInt(map.get("role"));
                int code = Integer.parseInt(map.get("answer"));
                if (code == 1) {
                    inCall = true;
                    callStartTimeMs = System.currentTimeMillis();
                    mixModeType = Integer.parseInt(map.get("videoMixMode"));
                    if (checkCaptureIsCameraCapture()) {
                        CameraVideoCapturer cameraVideoCapturer = ((CameraVideoCapturer) videoCapturer);
                        if(mixModeType == 1 && signal_version_ == 3) {
                            cameraVideoCapturer.setNeedMix(true);
                        }
                    } else if (checkCaptureIsExternalCapture()) {
                        ((TrtcExternalVideoCapturer) videoCapturer).updateMixMode(mixModeType);
                    }
                }
                String extension = map.get("extension");

                if (artcConfig_.useExternalVideoRenderer()) {
                    setExternalRemoteRender(externalVideoRender, remoteUserId);
                }

                remoteRole = role;
                formatUtCommit(artcConfig_.getServiceName(), "onAnswered",
                    callType(localRole, remoteRole), code, remoteUserId);

                mArtcEngineEventProxy.onAnswered2(channelId, callId, userId, role, code, "", extension);
                break;
            }

            case 20: {
                mArtcEngineEventProxy.onCallTimeout();
                break;
            }

            case 29: {
                // Server asked for a restart: in the broadcast profile the channel is left with
                // inRestart set and rejoined when leave completes (event 5); in other profiles the
                // app receives a server error and the channel is simply left.
                ArtcLog.w("ArtcEngineImpl", "onArtcEvent, will restart");
                if (AConstants.ArtcChannelProfile.ARTC_CHANNEL_PROFILE_BROADCAST == chProfile) {
                    inRestart = true;
                } else {
                    mArtcEngineEventProxy.onError(AConstants.ArtcErrorEvent.ARTC_EVENT_SERVER_ERROR, -1);
                }
                leaveChannel2("", "");
                break;
            }

            case 31: {
                ArtcLog.e("ArtcEngineImpl", "ice connection established");
                ArtcUT.apiCommit("ice connection established");
                // ICE connection established or broken; the audio manager is prepared or released
                // for talking only when audio is enabled.
                if (enableAudio_) {
                    audioManager.prepare4Talk(true);
                }
                break;
            }

            case 38: {
                ArtcLog.e("ArtcEngineImpl", "ice connection break");
                if (enableAudio_) {
                    audioManager.prepare4Talk(false);
                }
                break;
            }

            case 32: {
                // Kick received: acted on only in a call or in the conference profile. A
                // broadcaster kicks the peer back instead of ending the call clock; mixing stops
                // and an external renderer is detached before the app is told.
                String channelId = map.get("channelId");
                String remoteUserId = map.get("remoteUserId");
                String extension = map.get("extension");

                if ((inCall || AConstants.ArtcChannelProfile.ARTC_CHANNEL_PROFILE_CONFERENCE == chProfile)) {
                    if (AConstants.ArtcChannelProfile.ARTC_CHANNEL_PROFILE_BROADCAST == chProfile) {
                        kick2(mChannelId, remoteUserId, "", "");
                    } else {
                        checkNeedNotifyCallDuration();
                    }

                    if (checkCaptureIsCameraCapture()) {
                        ((CameraVideoCapturer) videoCapturer).setNeedMix(false);
                    } else if (checkCaptureIsExternalCapture()) {
                        ((TrtcExternalVideoCapturer) videoCapturer).stopSubCapture();
                    }

                    if (artcConfig_.useExternalVideoRenderer()) {
                        setExternalRemoteRender(null, remoteUserId);
                    }

                    mArtcEngineEventProxy.onKicked2(channelId, remoteUserId, "", extension);
                }
                break;
            }

            case 33: {
                String channelId = map.get("channelId");
                String remoteUserId = map.get("remoteUserId");
                int reason = Integer.parseInt(map.get("reason"));
                String extension = map.get("extension");
                mArtcEngineEventProxy.onCanceledCall2(channelId, remoteUserId, reason, "", extension);
                break;
            }

            case 34: {
                // Static config from the server: disable_ut of 1 turns UT off, the signal version
                // is replaced and ArtcStaticConfig.commit is called before the proxy learns the
                // signal channel is available. signal_version and disable_ut must be numeric.
                String s_sig_version = map.get("signal_version");
                String s_audio_nack = map.get("enable_audio_nack");
                String s_audio_flexfec = map.get("enable_audio_flexfec");
                String s_flexfec_rate = map.get("flexfec_rate");
                String s_encrypt_type = map.get("encrypt_type");
                String s_dead_timeout = map.get("connection_dead_timeout");
                String s_receive_timeout = map.get("connection_receive_timeout");
                String s_write_timeout = map.get("connection_write_timeout");
                disableUt = (Integer.parseInt(map.get("disable_ut")) == 1);
                ArtcUT.setUtEnable(!disableUt);
                signal_version_ = Integer.parseInt(s_sig_version);
                ArtcStaticConfig.commit(mContext);
                ArtcLog.e("ArtcEngineImpl", "onArtcEvent, update static config: enable_audio_nack = "
                        + s_audio_nack + ", enable_audio_flexfec: " + s_audio_flexfec +
                        ", s_flexfec_rate: " + s_flexfec_rate + ", s_encrypt_type: " + s_encrypt_type +
                        ", s_signal_version: " + s_sig_version + ", connection_dead_timeout: " + s_dead_timeout +
                        ", connection_receive_timeout: " + s_receive_timeout + ", connection_write_timeoutL " +
                        s_write_timeout + ", disable_ut " + disableUt);
                mArtcEngineEventProxy.onSignalChannelAvailable();
                formatUtCommit(artcConfig_.getServiceName(), "onSignalChannelAvailable");
                break;
            }

            case 35: {
                String channelId = map.get("channelId");
                String remoteUserId = map.get("remoteUserId");
                String extension = map.get("extension");
                mArtcEngineEventProxy.onUserDisconnected(channelId, remoteUserId, "", extension);
                break;
            }

            case 14: {
                // Interruption is reported only while joining or joined; in idle (0) or leaving
                // (10) it is logged as caused by the leave.
                if (signalStatus != 0 &&
                    signalStatus != 10) {
                    mArtcEngineEventProxy.onConnectionInterrupted();
                } else {
                    ArtcLog.e("ArtcEngineImpl", "leave channel make connection interrupted");
                }

                break;
            }

            case 15: {
                formatUtErrorCommit(artcConfig_.getServiceName(), "onError", "event",
                        AConstants.ArtcErrorEventNew.ARTC_ERROR_EVENT_MEDIA_CONNECTION_ERROR.ordinal(), "code", -340, "connection lost");
                mArtcEngineEventProxy.onConnectionLost();
                break;
            }

            case 25: {
                int quality = Integer.parseInt(map.get("quality"));
                mArtcEngineEventProxy.onLastmileQuality(quality);
                break;
            }

            case 5: {
                // Leave finished: signalStatus returns to 0. During a restart the local view is
                // re-sent, a channel is created with the stored biz id and extra info, and the
                // engine joins it, which later clears inRestart on join success; otherwise the app
                // gets empty stats.
                signalStatus = 0;

                if (inRestart) {
                    ArtcLog.i("ArtcEngineImpl", "onArtcEvent, leave channel done for restart, will join again");
                    setLocalView(localRender);
                    String channelId = nativeCreateChannel(storeBizId, storeChannelExtInfo);
                    joinChannel(channelId);
                } else {
                    ArtcStats stats = new ArtcStats();
                    String extension = map.get("extension");
                    mArtcEngineEventProxy.onLeaveChannel2(stats, "", extension);
                }
                break;
            }

            case 40: {
                formatUtErrorCommit(artcConfig_.getServiceName(), "onError", "event",
                        AConstants.ArtcErrorEventNew.ARTC_ERROR_EVENT_JOINCHANNEL.ordinal(), "code", -322, "media connection check faild");
                mArtcEngineEventProxy.onMediaConnectionCheckFaild();
                break;
            }

            case 16: {
                // First local frame: a parse failure only prints the exception and the proxy is
                // not told.
                try {
                    int width = Integer.parseInt(map.get("width"));
                    int height = Integer.parseInt(map.get("height"));
                    int elapsed = Integer.parseInt(map.get("elapsed"));
                    mArtcEngineEventProxy.onFirstLocalVideoFrame(width, height, elapsed);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                break;
            }
            case 39: {
                // Newer error form carrying a message; the event value is an ordinal of
                // ArtcErrorEventNew.
                AConstants.ArtcErrorEventNew errorEvent = AConstants.ArtcErrorEventNew.values()[Integer.parseInt(map.get("errorEvent"))];
                int errorCode = Integer.parseInt(map.get("errorCode"));
                String errorMsg = map.get("errorMsg");
                formatUtErrorCommit(artcConfig_.getServiceName(), "onError", "event", errorEvent.ordinal(), "code", errorCode);
                mArtcEngineEventProxy.onError(errorEvent, errorCode, errorMsg);
                break;
            }

            case 27: {
                // TURN speed test: the payload minus currentTime is nested as turnSpeed with time,
                // channel, biz id and user added; the result is only logged and committed to UT.
                JSONObject turnSpeed = (JSONObject)JSONObject.parse(JSON.toJSONString(map));
                JSONObject result = new JSONObject();
                String currentTime = map.get("currentTime");

                turnSpeed.remove("currentTime");
                result.put("turnSpeed", turnSpeed);
                result.put("currentTime", currentTime);
                result.put("channelId", mChannelId);
                result.put("bizId", storeBizId);
                result.put("userId", artcConfig_.getLocalUserId());

                ArtcUT.apiCommit("turnSpeedTest, result: " + result.toJSONString());
                ArtcLog.e("ArtcEngineImpl", "turnSpeedTest, result: " + result.toJSONString());
                break;
            }

            case 36: {
                String channelId = map.get("channelId");
                String callId = map.get("callId");
                String userId = map.get("userId");
                String phone = map.get("phone");
                String mcuPhone = map.get("mcuPhone");
                String extension = map.get("extension");
                ArtcLog.e("ArtcEngineImpl", "onCalledByPSTN, channelId: " + channelId + ", mcuPhone: " + mcuPhone + ", phone: " + phone);
                mArtcEngineEventProxy.onCalledByPSTN(channelId, callId, userId, phone, mcuPhone, extension);
                break;
            }

            case 37: {
                ArtcLog.i("ArtcEngineImpl", "ON_ARTC_EXCEPTION_STATISTICS: " + JSON.toJSONString(map));
                // Exception statistics get device id, model and OS version from the config that
                // updateArtcConfig filled before being committed.
                map.put("deviceId", artcConfig_.deviceId);
                map.put("model", artcConfig_.model);
                map.put("os", artcConfig_.osVersion);
                AdapterAppMonitor.commitSuccess("ArtcInfo", JSON.toJSONString(map));
                break;
            }

            case 41: {
                ArtcLog.w("ArtcEngineImpl", "onArtcEvent, onMessage");
                // Messages and their acknowledgements are delivered only while a call is running;
                // a missing errorCode counts as 0.
                if (inCall) {
                    String remoteUserId = map.get("remoteUserId");
                    String message = map.get("message");
                    mArtcEngineEventProxy.onMessage(message, remoteUserId);
                }
                break;
            }

            case 42: {
                if (inCall) {
                    int errorCode = map.get("errorCode") != null ? Integer.parseInt(map.get("errorCode")) : 0;
                    String errorMsg = map.get("errorMsg");
                    String remoteUserId = map.get("remoteUserId");
                    mArtcEngineEventProxy.onMessageAck(remoteUserId, errorCode, errorMsg);
                }
                break;
            }

            default:
                break;
        }
    }


    /**
     * Callback work goes through AThreadPool.executeEvt rather than the execute() path that queues
     * native commands.
     */
    private void executeEvent(Runnable task) {
        AThreadPool.executeEvt(task);
    }

    /**
     * active speakers
     */
    @SuppressWarnings("unused")
    private void onActiveSpeakers(final String[] uids) {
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

    /**
     * Scans the WebRTC encoder factory's codecs from the end for a case-insensitive name match and
     * returns the native pointer of the first encoder created, or 0 when none matches or none can
     * be created.
     */
    @SuppressWarnings("unused")
    private static long createMediaCodecEncoder(String codecType) {
        ArtcLog.i("ArtcEngineImpl", " try createMediaCodecEncoder, ", codecType);
        long encoderPointer = 0;
        VideoEncoderFactory factory = MediaCodecVideoEncoder.createFactory();
        VideoCodecInfo[] codecInfos = factory.getSupportedCodecs();
        for (int i = codecInfos.length - 1; i >= 0; i--) {
            VideoCodecInfo codec = codecInfos[i];
            // Codecs are scanned from the end, so the last matching codec that yields an encoder
            // wins and only one native encoder is created. The comparison ignores case, so "h264"
            // and "H264" select the same entry.
            if (codec.name.equalsIgnoreCase(codecType)) {
                VideoEncoder encoder = factory.createEncoder(codec);
                if (encoder != null) {
                    encoderPointer = encoder.createNativeVideoEncoder();
                    ArtcLog.i("ArtcEngineImpl", "createMediaCodecEncoder, create native encoder, ", Long.toHexString(encoderPointer));
                    break;
                }
            }
        }
        return encoderPointer;
    }

    /**
     * Same search over the decoder factory; returns 0 when no matching decoder can be created.
     */
    @SuppressWarnings("unused")
    private static long createMediaCodecDecoder(String codecType) {
        ArtcLog.i("ArtcEngineImpl", "try createMediaCodecDecoder, ", codecType);

        long decoderPointer = 0;

        VideoDecoderFactory factory = MediaCodecVideoDecoder.createFactory();
        VideoCodecInfo[] codecInfos = factory.getSupportedCodecs();
        for (int i = codecInfos.length - 1; i >= 0; i--) {
            VideoCodecInfo codec = codecInfos[i];
            // As with the encoder, the last matching codec that yields a decoder determines the
            // returned pointer. Only that one native decoder is created.
            if (codec.name.equalsIgnoreCase(codecType)) {
                VideoDecoder decoder = factory.createDecoder(codec);
                if (decoder != null) {
                    decoderPointer = decoder.createNativeVideoDecoder();
                    ArtcLog.i("ArtcEngineImpl", "createNativeVideoDecoder, create native decoder, ", Long.toHexString(decoderPointer));
                    break;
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
        if (mArtcEngineEventProxy != null) {
            mArtcEngineEventProxy.onRecordFromFileEos();
        }
    }


    @SuppressWarnings("unused")
    private static void setKeyInterval4MC(int dur) {
        MediaCodecVideoEncoder.setKeyInterval(dur);
    }

    @SuppressWarnings("unused")
    private void OnAudioObserverData( int index, int sampleRate, boolean is_opus, int channels, boolean is_little_endian, boolean is_integer  ) {
        if (externalAudioProcess != null) {
            externalAudioProcess.onAudioData(index, sampleRate, is_opus, channels, is_little_endian, is_integer);
        }
    }


    /**
     * These two checks decide whether the mix, layout and sub-stream calls in this class cast the
     * capturer to CameraVideoCapturer or to TrtcExternalVideoCapturer; a file capturer matches
     * neither.
     */
    private boolean checkCaptureIsCameraCapture() {
        return videoCapturer != null && videoCapturer instanceof CameraVideoCapturer;
    }

    private boolean checkCaptureIsExternalCapture() {
        return videoCapturer != null && videoCapturer instanceof TrtcExternalVideoCapturer;
    }

    private void execute(Runnable task) {
        execute(task, 0);
    }

    /**
     * Every native command goes through AThreadPool.execute; initialize calls shutdownNow on that
     * pool before queuing new work and unInitialize2 calls shutdown after its teardown.
     */
    private void execute(Runnable task, long delay) {
        AThreadPool.execute(task, delay);
    }

    /**
     * The current channel wins when one is set and differs: current "A" with argument "B" returns
     * "A"; current "" returns the argument unchanged.
     */
    private String checkNeedUpdateChannelId(String channelId) {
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

            String profile = SystemProperties.getString("ro.board.platform");
            if (profile != null) {
                config.board = profile;
            }

            ChipsetDescription chipset = getChipsetDescription();
            if (chipset != null && chipset.id != null) {
                config.chipset = chipset.id;
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Sends the inspector's chipset description as JSON to UT; without an inspector or chipset
     * nothing is sent.
     */
    private void sendChipsetDescription() {
        ChipsetDescription chipset = getChipsetDescription();
        if (chipset != null) {
            ArtcUT.commitUt("device_info", "chipset", JSON.toJSONString(chipset));
        }
    }

    private ChipsetDescription getChipsetDescription() {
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
     * Clamps to the inclusive range: with min 0 and max 1, 1.5 becomes 1, -0.2 becomes 0 and 0.4
     * stays 0.4.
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

    /**
     * Native entry points. Argument meaning follows the call sites, not the parameter names: for
     * example nativeCall receives channel, remote user id, local role, remote role, extension and
     * the audio and video direction ordinals.
     */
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

    @Override
    public void enableFaceBeauty(boolean enable) {
    }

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
        throw (T) thrown;
    }

    private class TestFrameListener implements EglRenderer.FrameListener {
        @Override public void onFrame(final Bitmap bitmap) {
        }
    }
}
