package com.taobao.artc.internal;
import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import com.taobao.artc.api.AConstants;
import com.taobao.artc.api.ArtcConfig;
import com.taobao.artc.api.ArtcEngine;
import com.taobao.artc.api.ArtcException;
import com.taobao.artc.api.ArtcExternalAudioProcess;
import com.taobao.artc.api.ArtcExternalVideoProcess;
import com.taobao.artc.api.IAudioRecordEventHandler;
import com.taobao.artc.audio.ArtcAudioManager;
import com.taobao.artc.lwp.ArtcLWPChannel;
import com.taobao.artc.signal.ArtcSignalChannel;
import com.taobao.artc.stat.AdapterAppMonitor;
import com.taobao.artc.utils.AThreadPool;
import com.taobao.artc.utils.ArtcDeviceInfo;
import com.taobao.artc.utils.ArtcLog;
import com.taobao.artc.utils.ArtcUT;
import com.taobao.artc.utils.Preconditions;
import com.taobao.trtc.accs.TrtcAccsHandler;
import com.taobao.trtc.signal.TrtcSignalChannel;
import com.taobao.trtc.video.TrtcDummySurfaceRender;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

import org.webrtc.CameraVideoCapturer;
import org.webrtc.EglBase;
import org.webrtc.MediaCodecVideoEncoder;
import org.webrtc.VideoCapturer;
import org.webrtc.voiceengine.artc.WebRtcAudioRecord;

/**
 * Engine implementation that owns camera, audio and EGL resources and the signal channel; the
 * static config is shared by all instances.
 */
public class ArtcEngineImpl extends ArtcEngine {
    private Context mContext = null;

    private VideoCapturer videoCapturer;
    private CameraVideoCapturer.CameraEventsHandler cameraEvtHandler = null;
    private int videoWidth;
    private int videoHeight;
    private int cameraFps;
    private int signal_version_;

    private ArtcEngineEventProxy mArtcEngineEventProxy = new ArtcEngineEventProxy();
    private WebRtcAudioRecord.WebRtcAudioRecordErrorCallback mAudioRecordErrorHandler;
    private ArtcAudioManager.IArtcAudioManagerEventHandler mArtcAudioManagerEventHandler = null;
    private IAudioRecordEventHandler artcAudioEventHandler;

    public EglBase        localEglbase  = null;
    private EglBase.Context rootEglCtx;
    public TrtcDummySurfaceRender dummyRender = null;
    public TrtcDummySurfaceRender subDummyRender = null;
    private AtomicBoolean       isInitedEngine;
    private int signalStatus;
    /**
     * Static, so the last successful initialization decides the config seen by every instance and
     * by the camera callbacks.
     */
    private static ArtcConfig artcConfig_;
    private boolean inRestart;

    private int camFpsZeroCount;
    private boolean permission_audio_record_granted;
    private boolean permission_camera_granted;


    private ArtcExternalVideoProcess externalVideoProcess;
    private ArtcExternalAudioProcess externalAudioProcess;

    private boolean isBroadcaster;

    @Override
    public void initialize2(ArtcConfig artcConfig, String ext) throws ArtcException {
        Preconditions.checkNotNull("artc config is null", artcConfig);
        ArtcLog.e("ArtcEngineImpl", "initialize2, bundle version: 4.0.2.24-r3");
        ArtcLog.e("ArtcEngineImpl", "ArtcConfig: " + artcConfig.toString());
        ArtcUT.apiCommit("initialize begin, bundle version: 4.0.2.24-r3");

        // The thread pool is shut down before the init check, so pending pool tasks are dropped
        // even when this call is then rejected as a repeat.
        AThreadPool.shutdownNow();
        camFpsZeroCount = 0;
        isBroadcaster = false;
        // The compare-and-set makes initialization run once until the flag is cleared again; a
        // second call only logs "init error" and still reaches the closing log and stat lines
        // below.
        if (this.isInitedEngine.compareAndSet(false, true)) {
            this.inRestart = false;
            artcConfig_ = artcConfig;
            ArtcDeviceInfo.set_tmall_cc(artcConfig_.isTmallCC());
            signal_version_ = artcConfig_.signalVersion();
            // A zero signal version from the config falls back to the stored static config, which
            // defaults to "2" when the key is absent; a non-numeric stored value makes parseInt
            // throw.
            if (signal_version_ == 0 && ArtcStaticConfig.exist(this.mContext))
                signal_version_ = Integer.parseInt(ArtcStaticConfig.read(this.mContext, "signal_version", "2"));
            externalVideoProcess = artcConfig_.externalVideoProcess();
            externalAudioProcess = artcConfig_.externalAudioProcess();
            ArtcUT.setUserId(artcConfig_.getLocalUserId());
            // The permission flags are recorded once, at init time; a grant or revoke after this
            // point is not reflected until the next initialization.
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
            // The protocol string is compared against the channel constants and then overwritten
            // with a short name, so any later reader of protocal sees "accs", "lwp" or "mqtt"
            // rather than the original value.
            if (artcConfig_.protocal().equals(TrtcSignalChannel.signalAccs)) {
                artcConfig_.protocal = "accs";
                // ACCS is only set up while the global status is still uninitialized, so repeated
                // engine inits reuse one ACCS setup.
                if (ArtcGlobal.isAccsInit == ADefines.AccsStatus.ARTC_ACCS_UNINIT.ordinal()) {
                    ArtcLog.i("ArtcEngineImpl", "will init accs just once");
                    // The flag passed is the negation of the config's connection-check setting.
                    TrtcAccsHandler.initAccs(mContext, mArtcEngineEventProxy, !artcConfig_.isCheckAccsConnection());
                }
                TrtcSignalChannel.init(TrtcSignalChannel.signalAccs, artcConfig.getLocalUserId());
            } else if (artcConfig_.protocal().equals(TrtcSignalChannel.signalLwp)) {
                artcConfig_.protocal = "lwp";
                ArtcLWPChannel channel = new ArtcLWPChannel();
                ArtcLWPChannel.setSender(artcConfig.getLWPSender());
                ArtcSignalChannel.registerSignalChannelHandler(channel);
            } else if (artcConfig_.protocal().equals(TrtcSignalChannel.signalMqtt)) {
                // The mqtt branch only renames the protocol; no channel is registered here.
                artcConfig_.protocal = "mqtt";
            }

            // A null application instance keeps whatever global value an earlier init left.
            if (artcConfig_.getApplicationInstance() != null) {
                ArtcGlobal.appInstance = artcConfig_.getApplicationInstance();
                ArtcLog.e("ArtcEngineImpl", "appInstance is: " + ArtcGlobal.appInstance);
                ArtcUT.apiCommit("appInstance is: " + ArtcGlobal.appInstance);
            }

            // An unknown UT type leaves the global UT type as it was.
            if (artcConfig_.getUtType() != AConstants.ArtcUtType.ARTC_UT_UNKNOWN) {
                ArtcGlobal.utType = artcConfig_.getUtType();
                ArtcLog.e("ArtcEngineImpl", "utType is: " + ArtcGlobal.utType);
                ArtcUT.apiCommit("utType is: " + ArtcGlobal.utType);
            }

            // The ALIYUN monitor needs both the app instance and the context; if either is
            // missing, no monitor is started for that type.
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
                // With UT type NONE the monitor is started without a key or secret.
                AdapterAppMonitor.initAppMonitor(ArtcGlobal.appInstance, ArtcGlobal.context, null, null);
            }
            // default width x height, fps
            videoWidth = 640;
            videoHeight = 360;
            cameraFps = 20;

            cameraEvtHandler = new CameraVideoCapturer.CameraEventsHandler() {
                @Override
                public void onCameraError(String description) {
                    ArtcLog.e("ArtcEngineImpl", "onCameraError", "errorDescription", description);
                    // The stat commit reads artcConfig_ without a null check, while the proxy call
                    // below does check it.
                    formatUtErrorCommit(artcConfig_.getServiceName(), "onError", "event",
                            AConstants.ArtcErrorEventNew.ARTC_ERROR_EVENT_MEDIA_DEVICE_ERROR.ordinal(),
                            "code", -361, "camera error");

                    // Each camera failure is reported twice: once as the newer media-device error
                    // event with code -361 and once as the older camera-unavailable event.
                    if (mArtcEngineEventProxy != null && artcConfig_ != null) {
                        mArtcEngineEventProxy.onError(AConstants.ArtcErrorEventNew.ARTC_ERROR_EVENT_MEDIA_DEVICE_ERROR,
                                -361, "CameraError");
                        // -100 marks a camera error, as against -101 for a freeze.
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
                    // A return of -1 tells the capturer this callback did not consume the frame.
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
                    // Texture frames are always reported as 0 and never forwarded to the external
                    // processor.
                    return 0;
                }
            };

            // Audio record errors only reach the app when a record event handler has been set;
            // init errors are committed to stats in both cases.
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

            // Signal status starts at 0 on every initialization.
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
                    // The native environment is handed the same root EGL context that the dummy
                    // renders and the new EglBase share.
                    long nativeContext = rootEglCtx.getNativeEglContext();
                    nativeInitEnv(mContext,nativeContext);
                    if (externalVideoProcess != null) {
                        // Capture role 2 prepares face shaping before native init.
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
                    // The encoder must receive the shared EGL context before nativeInitialize
                    // creates encoders.
                    MediaCodecVideoEncoder.setEglContext(localEglbase.getEglBaseContext());
                    // The config is updated before nativeInitialize so native code reads the final
                    // values.
                    updateArtcConfig();
                    nativeInitialize(artcConfig_, artcConfig_.getEngineConfigFlags());
                    tryStartInspector();
                    // set call timeout and register external audio process
                    nativeSetCallTimeout(artcConfig_.callTimeoutSec());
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
     * Same setup as initialize2, split into helpers; unlike initialize2, the init flag is checked
     * before the thread pool is shut down.
     */
    private void initializeInternal(ArtcConfig artcConfig) throws ArtcException {
        ArtcLog.e("ArtcEngineImpl", "initializeV3, bundle version: 4.0.2.24-r3");
        ArtcUT.apiCommit("initializeV3 begin, bundle version: 4.0.2.24-r3");

        if (!this.isInitedEngine.compareAndSet(false, true)) {
            ArtcLog.e("ArtcEngineImpl", "init error", "as artc not deInit");
            return;
        }

        // Reached only on the first init, so a rejected call leaves pool tasks running.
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

        // No static-config fallback is applied here when the version is 0.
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

        this.initArtcSignalChannel(artcConfig_);

        // initialize app monitor channel.
        this.initAppMonitor(artcConfig_);

        // initialize the media device event handler.
        this.initMediaDeviceEventHandler();

        // initialize local modules and android specific.
        this.initArtcJavaResource();

        // Native engine setup is done last, after the Java resources it relies on.
        this.initNativeArtcEngine();

        ArtcLog.e("ArtcEngineImpl", "initialize over");
        ArtcUT.apiCommit("initialize end");
    }
}
