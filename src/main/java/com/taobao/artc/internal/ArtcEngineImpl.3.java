package com.taobao.artc.internal;
import android.content.Context;
import com.taobao.artc.api.AConstants;
import com.taobao.artc.api.ArtcConfig;
import com.taobao.artc.api.ArtcEngine;
import com.taobao.artc.api.ArtcException;
import com.taobao.artc.api.ArtcExternalAudioProcess;
import com.taobao.artc.api.ArtcExternalVideoProcess;
import com.taobao.artc.api.ArtcSpeakerHandle;
import com.taobao.artc.api.IAudioRecordEventHandler;
import com.taobao.artc.audio.ArtcAudioManager;
import com.taobao.artc.lwp.ArtcLWPChannel;
import com.taobao.artc.signal.ArtcSignalChannel;
import com.taobao.artc.stat.AdapterAppMonitor;
import com.taobao.artc.utils.AThreadPool;
import com.taobao.artc.utils.ArtcLog;
import com.taobao.artc.utils.ArtcUT;
import com.taobao.trtc.accs.TrtcAccsHandler;
import com.taobao.trtc.signal.TrtcSignalChannel;
import com.taobao.trtc.video.TrtcDummySurfaceRender;
import com.taobao.trtc.video.TrtcExternalVideoRender;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

import org.webrtc.CameraVideoCapturer;
import org.webrtc.EglBase;
import org.webrtc.MediaCodecVideoEncoder;
import org.webrtc.VideoCapturer;
import org.webrtc.voiceengine.artc.WebRtcAudioRecord;

public class ArtcEngineImpl extends ArtcEngine {
    private Context mContext = null;
    private VideoCapturer videoCapturer;
    private CameraVideoCapturer.CameraEventsHandler cameraEvtHandler = null;
    private ArtcEngineEventProxy mArtcEngineEventProxy = new ArtcEngineEventProxy();
    private ArtcAudioManager.IArtcAudioManagerEventHandler mArtcAudioManagerEventHandler = null;
    private EglBase.Context rootEglCtx;
    public EglBase localEglbase = null;
    public TrtcDummySurfaceRender dummyRender =  null;
    public TrtcDummySurfaceRender subDummyRender =  null;
    private ArtcWaiter waiter = null;
    private TrtcExternalVideoRender externalVideoRender = null;
    private boolean enableFaceBeauty;
    private static ArtcConfig artcConfig_;
    private AtomicBoolean isInitedEngine;
    private AtomicBoolean videoCapturerStopped;
    private ArtcExternalVideoProcess externalVideoProcess;
    private ArtcExternalAudioProcess externalAudioProcess;
    private ArtcSpeakerHandle speakerHandler;
    private WebRtcAudioRecord.WebRtcAudioRecordErrorCallback mAudioRecordErrorHandler;
    private IAudioRecordEventHandler artcAudioEventHandler;

    public void initArtcSignalChannel(ArtcConfig config) throws ArtcException {
        // The protocol tag is compared to the signal channel constants and then overwritten with a
        // fixed short name; an unmatched protocol leaves config unchanged and registers no
        // channel.
        if (config.protocal().equals(TrtcSignalChannel.signalAccs)) {
            config.protocal = "accs";
            // ACCS is set up only while its global status is still uninitialized, so repeated
            // engine inits reuse the existing connection.
            if (ArtcGlobal.isAccsInit == ADefines.AccsStatus.ARTC_ACCS_UNINIT.ordinal()) {
                ArtcLog.i("ArtcEngineImpl", "will init accs just once");

                // The third argument is the negation of the config flag, so checking the ACCS
                // connection passes false here.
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

    public void initAppMonitor(ArtcConfig config) throws ArtcException {
        if (config.getApplicationInstance() != null) {
            ArtcGlobal.appInstance = config.getApplicationInstance();
            ArtcLog.e("ArtcEngineImpl", "appInstance is: " + ArtcGlobal.appInstance);
            ArtcUT.apiCommit("appInstance is: " + ArtcGlobal.appInstance);
        }
        // An UNKNOWN ut type in config keeps the global value from an earlier init.
        if (config.getUtType() != AConstants.ArtcUtType.ARTC_UT_UNKNOWN) {
            ArtcGlobal.utType = config.getUtType();
            ArtcLog.e("ArtcEngineImpl", "utType is: " + ArtcGlobal.utType);
            ArtcUT.apiCommit("utType is: " + ArtcGlobal.utType);
        }

        // Monitoring with keys needs the application instance and the global context set, plus the
        // ALIYUN ut type; the NONE type initializes the monitor without keys. Any other type skips
        // monitor setup.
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
                // Each camera fault is reported twice: once as the new-style device error with
                // code -361 and once as the older camera-unavailable event, -100 for an error and
                // -101 for a freeze.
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
                    // Only buffer frames are handed over, so textureId is -1. The processor's
                    // return value is passed back to the capturer as is, and -1 means the frame
                    // was not intercepted.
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

    public  void initNativeArtcEngine() throws ArtcException{
        execute(new Runnable() {
            @Override
            public void run() {
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]initialize2 ++");
                // Releases any EglBase left by an earlier init before a new one is made on the
                // shared root context, so re-init does not leak a context.
                if (null != localEglbase) {
                    localEglbase.release();
                }
                localEglbase = EglBase.create(rootEglCtx);
                long nativeCtx = rootEglCtx.getNativeEglContext();
                // The native environment gets the root EGL context before the renderers and
                // hardware encoder are bound to it.
                nativeInitEnv(mContext,nativeCtx);

                // With capture role 2 the external processor prepares face shaping before the
                // native engine initializes.
                if (externalVideoProcess != null && externalVideoProcess.captureRole() == 2) {
                    externalVideoProcess._prepareFaceShape();
                }
                dummyRender = new TrtcDummySurfaceRender();
                dummyRender.init(rootEglCtx);
                subDummyRender = new TrtcDummySurfaceRender();
                subDummyRender.init(rootEglCtx);
                org.webrtc.VideoCapturer tmpCapturer = videoCapturer;

                // The hardware encoder shares the local EGL context so it can encode textures made
                // on the root context.
                MediaCodecVideoEncoder.setEglContext(localEglbase.getEglBaseContext());
                // The config is refreshed before nativeInitialize, which reads artcConfig_ and its
                // engine flags.
                updateArtcConfig();
                nativeInitialize(artcConfig_, artcConfig_.getEngineConfigFlags());
                tryStartInspector();
                nativeSetCallTimeout(artcConfig_.callTimeoutSec());

                if (null != externalAudioProcess) {
                    // The external audio processor is registered only after nativeInitialize,
                    // since it attaches to the native engine.
                    nativeRegisterExternalAudioProcess(externalAudioProcess);
                }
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
        // Only the call that flips isInitedEngine from true to false runs the full teardown. A
        // repeat or concurrent call takes this branch and only detaches the signal channels, so
        // double uninitialize never releases native state twice.
        if (!isInitedEngine.compareAndSet(true, false)) {
            ArtcLog.w("ArtcEngineImpl", "deInit error", "as artc not init");
            ArtcSignalChannel.unregisterSignalChannelHandler();
            TrtcSignalChannel.unInit();
            ArtcLog.e("ArtcEngineImpl", "unInitialize2 done");
            ArtcUT.apiCommit("unInitialize done");
            return;
        }

        // Callbacks are dropped before the async teardown starts, so camera, audio and engine
        // events raised while resources are being released reach no listener.
        cameraEvtHandler = null;
        mAudioRecordErrorHandler = null;
        speakerHandler = null;
        mArtcAudioManagerEventHandler = null;
        mArtcEngineEventProxy.setIArtcEngineEventHandler(null);
        mArtcEngineEventProxy.setArtcEngineEventHandler(null);
        if (null != externalAudioProcess) {
            externalAudioProcess.setProcessCallback(null);
            externalAudioProcess = null;
        }

        // Teardown runs on the executor used by initNativeArtcEngine, so it is ordered after any
        // pending init work, and the native calls stay on one thread.
        execute(new Runnable() {
            @Override
            public void run() {
                try {
                    ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]unInitialize2 ++");
                    // videoCapturerStopped keeps capture from being stopped twice; if it is
                    // already set, the stop steps and nativeStopPreview are skipped, but the
                    // capturer is still disposed below.
                    if (!videoCapturerStopped.get()) {
                        videoCapturerStopped.set(true);
                        // Any capture role other than 1 means an external capturer feeds frames,
                        // so it is torn down through the processor; role 1 or no processor means
                        // the camera capturer is stopped directly.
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
                        // Native preview is stopped after the Java-side source stops producing
                        // frames.
                        nativeStopPreview();
                    }

                    // Dispose happens after stopCapture, and the capturer is nulled so a later
                    // pass does not dispose it again.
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

                    tryStopInspector();

                    long t0 = System.currentTimeMillis();
                    ArtcLog.e("ArtcEngineImpl", "nativeUnInitialize start");
                    // Timed because native teardown is the step most likely to approach the 3 s
                    // wait limit.
                    nativeUnInitialize();
                    long t1 = System.currentTimeMillis();
                    ArtcLog.e("ArtcEngineImpl", "nativeUnInitialize end", "cost(ms)", t1 - t0);

                    if (artcConfig_.protocal().equals(TrtcSignalChannel.signalAccs)) {
                        TrtcAccsHandler.unInitAccs();
                    }

                    if (null != mArtcEngineEventProxy) {
                        // The reported duration spans from nativeUnInitialize start to now; for
                        // example t0 = 1000 and now = 1450 gives tc = 450 ms.
                        int tc = (int)(System.currentTimeMillis() - t0);
                        mArtcEngineEventProxy.onUnInitializeSuccess(tc);
                    }
                    ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]unInitialize2 --");
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    waiter.signal(0);
                }
            }
        });

        // Blocks the caller until the worker signals slot 0 or 3000 ms pass. The finally block
        // above signals even when teardown throws, so an exception costs no wait; a hung native
        // call still lets this return after 3 s, with teardown possibly still running.
        waiter.waitfor(0, 3000);  // wait up to 3s for the native teardown above

        // Everything from here runs even if the wait timed out, so the thread pool may shut down
        // while the worker is still in native teardown.
        enableFaceBeauty(false);
        ArtcLog.e("ArtcEngineImpl", "unInitialize2, destroy java resource");
        destroyArtcJavaResource();
        ArtcLog.e("ArtcEngineImpl", "unInitialize2, shutdown threadpool");
        // The thread pool is shut down last among the Java resources, since the teardown task
        // above depends on it.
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

}
