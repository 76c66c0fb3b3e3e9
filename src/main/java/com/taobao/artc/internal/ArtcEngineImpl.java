package com.taobao.artc.internal;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.taobao.artc.api.AConstants;
import com.taobao.artc.api.ArtcConfig;
import com.taobao.artc.api.ArtcEngine;
import com.taobao.artc.api.ArtcException;
import com.taobao.artc.api.ArtcExternalAudioProcess;
import com.taobao.artc.api.ArtcExternalVideoProcess;
import com.taobao.artc.api.ArtcSpeakerHandle;
import com.taobao.artc.api.ArtcStaticCapabilityHandler;
import com.taobao.artc.api.IArtcCameraHandle;
import com.taobao.artc.api.IAudioRecordEventHandler;
import com.taobao.artc.audio.ArtcAudioManager;
import com.taobao.artc.signal.ArtcSignalChannel;
import com.taobao.artc.utils.ArtcLog;
import com.taobao.artc.utils.ArtcUT;
import com.taobao.artc.utils.Preconditions;
import com.taobao.common.inspector.ChipsetMatcherFactory;
import com.taobao.common.inspector.DeviceInspector;
import com.taobao.trtc.video.TrtcDummySurfaceRender;
import com.taobao.trtc.video.TrtcExternalVideoRender;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.webrtc.CameraVideoCapturer;
import org.webrtc.EglBase;
import org.webrtc.SurfaceTextureHelper;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoSource;
import org.webrtc.voiceengine.artc.WebRtcAudioRecord;

public class ArtcEngineImpl extends ArtcEngine {

    private static final String DEFAULT_PEER_USER_ID_KEY = "peer_user_id";
    private static final int MSG_EVT_MAIN_CLOSE = 0;
    private static final int MSG_EVT_MAIN_INIT_AUDIOMANAGER = 1;
    private static final long STAT_REPORT_DELAY_MILLIS = 6000L;
    private static final String TAG = "ArtcEngineImpl";
    private static ArtcConfig artcConfig_;
    private static String storeBizId = "";
    private static String storeChannelExtInfo = "";
    private static final String utSeparator = "^^^";
    private static ArtcSignalChannel mSignalChannelHandler = new ArtcSignalChannel();
    private static int adjBrightnessFlag = 1;

    private long callEndTimeMs;
    private long callStartTimeMs;
    private int cameraFps;
    private EglBase rootEglBase;
    private EglBase.Context rootEglCtx;
    private VideoCapturer videoCapturer;
    private int videoHeight;
    private int videoWidth;
    private Context mContext = null;
    private Application mAppInstance = null;
    private String mChannelId = "";
    private CameraVideoCapturer.CameraEventsHandler cameraEvtHandler = null;
    private IArtcCameraHandle artcCameraHandle = null;
    private ArtcAudioManager audioManager = null;
    private ArtcEngineEventProxy mArtcEngineEventProxy = new ArtcEngineEventProxy();
    private ArtcAudioManager.IArtcAudioManagerEventHandler mArtcAudioManagerEventHandler = null;
    public EglBase localEglbase = null;
    public TrtcDummySurfaceRender dummyRender = null;
    public TrtcDummySurfaceRender subDummyRender = null;
    private ArtcWaiter waiter = null;
    private SurfaceViewRenderer localRender = null;
    private HashMap<String, SurfaceViewRenderer> renderMap = new HashMap<>();
    private SurfaceViewRenderer bgRender = null;
    private ArrayList<String> remoteIDs = new ArrayList<>();
    private SurfaceTextureHelper surfaceTextureHelper = null;
    private SurfaceTextureHelper subSurfaceTextureHelper = null;
    private VideoCapturer externalVideoCapturer = null;
    private TrtcExternalVideoRender externalVideoRender = null;
    private String remoteUserId = "";
    private VideoSource videoSource = null;
    private VideoSource subVideoSource = null;
    private boolean enableFaceBeauty = false;
    private AtomicBoolean isInitedEngine = new AtomicBoolean(false);
    private AtomicBoolean isInitedResource = new AtomicBoolean(false);
    private AtomicBoolean videoCapturerStopped = new AtomicBoolean(true);
    private AtomicBoolean supportAdjBrightnesss = new AtomicBoolean(false);
    private int network_good = -1;
    private boolean enableVideo_ = false;
    private boolean enableAudio_ = false;
    private boolean landscape_mode = false;
    private boolean disableUt = false;
    private final int SIGNAL_STATUS_IN_NO_CHANNEL = 0;
    private final int SIGNAL_STATUS_JOINING_CHANNEL = 5;
    private final int SIGNAL_STATUS_JOIN_CHANNEL_SUCCESS = 6;
    private final int SIGNAL_STATUS_LEAVING_CHANNEL = 10;
    private int signalStatus = 0;
    private int camFpsZeroCount = 0;
    private ArtcExternalVideoProcess externalVideoProcess = null;
    private ArtcExternalAudioProcess externalAudioProcess = null;
    private AConstants.ArtcChannelProfile chProfile = AConstants.ArtcChannelProfile.ARTC_CHANNEL_PROFILE_COMMUNICATION;
    private boolean inCall = false;
    private String callRole = "caller";
    private int remoteRole = 2;
    private int localRole = 2;
    private boolean inRestart = false;
    private ArtcStaticCapabilityHandler videoStaticCapabilityHandler = null;
    private ArtcSpeakerHandle speakerHandler = null;
    private boolean permission_audio_record_granted = false;
    private boolean permission_camera_granted = false;
    private int mAudioCaptureVolume = -1;
    private String mJoinChannelOption = null;
    private String mJoinChannelExtention = null;
    private int signal_version_ = 0;
    private WebRtcAudioRecord.WebRtcAudioRecordErrorCallback mAudioRecordErrorHandler = null;
    private IAudioRecordEventHandler artcAudioEventHandler = null;
    private boolean video_content_mirror = false;
    private boolean preview_mirror = false;
    private boolean local_audio_muted = false;
    private boolean receivedFirstRemoteMedia_ = false;
    private boolean isBroadcaster = false;
    private boolean isLocalVideoViewInited = false;
    private final int ARTC_MIX_MODE_SERVER = 0;
    private final int ARTC_MIX_MODE_LOCAL = 1;
    private int mixModeType = 1;
    private String mixModeStr = "A0V0";
    private final DeviceInspector mInspector;

    public ArtcEngineImpl(Context context, DeviceInspector inspector) throws ArtcException {
        ArtcLog.e(TAG, "Create ArtcEngineImpl");
        ArtcUT.apiCommit(TAG);
        Preconditions.checkNotNull("init params should not be null", context);
        // The constructor must run on the main thread; it throws otherwise, since the audio
        // manager and renderers are set up and torn down through the main looper.
        Preconditions.checkArgument("init should invoke in main thread", Looper.myLooper() == Looper.getMainLooper());

        ChipsetMatcherFactory factory = new ChipsetMatcherFactory(context.getApplicationContext());
        factory.addOrangeConfiguration();
        factory.addDefaultConfiguration();

        // Only the application context is kept, so the engine never holds an activity and
        // ArtcGlobal shares the same long-lived context.
        mContext = context.getApplicationContext();
        mInspector = inspector;
        ArtcGlobal.context = mContext;
        waiter = new ArtcWaiter();
    }

    // Sets up the audio manager or releases resources on the main thread.
    private Handler mainThreadHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_EVT_MAIN_INIT_AUDIOMANAGER: {
                    // Either field may already be cleared by a close that ran first; initialising
                    // the audio manager is then skipped rather than failing on null.
                    if (audioManager != null && artcConfig_ != null) {
                        audioManager.init(artcConfig_.isPreferBlueTooth(), mArtcAudioManagerEventHandler);
                    }
                    break;
                }

                // Close and audio init share one main-looper queue, so they run in the order they
                // were posted and never overlap.
                case MSG_EVT_MAIN_CLOSE: {
                    releaseResourceOnMainThread();

                    break;
                }
                default:
                    break;
            }

        }
    };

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

    CameraVideoCapturer.CameraSwitchHandler cameraSwitchHandler = new CameraVideoCapturer.CameraSwitchHandler() {

        @Override
        public void onCameraSwitchDone(boolean isFrontCamera) {
            ArtcLog.i(TAG, "onCameraSwitchDone isFrontCamera: " + isFrontCamera);

            // The preview mirror is only updated while video is on, a local view exists and the
            // capturer is a camera; an external capturer keeps its mirror setting.
            if (enableVideo_ && localRender != null) {
                if (videoCapturer != null && videoCapturer instanceof CameraVideoCapturer) {
                    setPreviewMirror(isFrontCamera);
                }
            }

            // Listeners hear of the switch after the mirror is updated, so the view already
            // matches the new camera when they react.
            if (mArtcEngineEventProxy != null) {
                mArtcEngineEventProxy.onCameraSwitchDone(isFrontCamera);
            }
        }

        @Override
        public void onCameraSwitchError(String s) {
            ArtcLog.e(TAG, "onCameraSwitchError: " + s);

            // The failure is reported before the init check, so it is recorded even when the check
            // throws because the engine was never initialised.
            cameraErrorUTCommit(s);

            Preconditions.checkArgument("artc not init or create", isInitedEngine.get());

            if (mArtcEngineEventProxy != null) {
                // Both the newer and the older error event are sent, so listeners on either error
                // scheme see the switch failure.
                mArtcEngineEventProxy.onError(AConstants.ArtcErrorEventNew.ARTC_ERROR_EVENT_MEDIA_DEVICE_ERROR, -361, "CameraSwitchError");
                mArtcEngineEventProxy.onError(AConstants.ArtcErrorEvent.ARTC_EVENT_CAMERA_SWITCH, -102);
            }
        }
    };

    /**
     * Must run on the main thread. Each resource is released once and its field set to null, so a
     * second call does nothing to it.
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

        // Cleared together with the local renderer so the next local view setup builds a new one.
        isLocalVideoViewInited = false;

        // Every remote renderer is released before the map is cleared; clearing it first would
        // leave their surfaces unreleased.
        if (false == renderMap.isEmpty()) {
            for (Map.Entry<String, SurfaceViewRenderer> entry : renderMap.entrySet()) {
                SurfaceViewRenderer surfaceViewRenderer = entry.getValue();
                surfaceViewRenderer.release();
            }
            renderMap.clear();
        }

        ArtcLog.e(TAG, "egl render released");

        // Texture helpers are disposed before the EGL bases they draw with are released.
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

        // The shared context is dropped before its base is released so no later caller gets a
        // context of a released EGL base.
        if (rootEglBase != null) {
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

        // The config is static, so clearing it also affects any other engine instance and makes a
        // later audio init message skip setup.
        if (artcConfig_ != null) {
            artcConfig_ = null;
            ArtcLog.e(TAG, "artc config released");
        }
    }

    @Override
    public String getVersion() {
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
        // The native call runs through execute instead of on the calling thread; the log pair
        // around it shows whether it returned.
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
}
