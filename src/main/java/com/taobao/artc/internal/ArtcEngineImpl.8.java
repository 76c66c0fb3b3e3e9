package com.taobao.artc.internal;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import com.alibaba.wireless.security.aopsdk.replace.android.os.Build;
import com.taobao.artc.api.AConstants;
import com.taobao.artc.api.ArtcConfig;
import com.taobao.artc.api.ArtcEngine;
import com.taobao.artc.api.ArtcException;
import com.taobao.artc.api.ArtcExternalVideoProcess;
import com.taobao.artc.api.ArtcSignalChannelHandler;
import com.taobao.artc.api.IArtcLogHandle;
import com.taobao.artc.audio.ArtcAudioManager;
import com.taobao.artc.signal.ArtcSignalChannel;
import com.taobao.artc.stat.AdapterAppMonitor;
import com.taobao.artc.utils.ArtcDeviceInfo;
import com.taobao.artc.utils.ArtcLog;
import com.taobao.artc.utils.ArtcUT;
import com.taobao.trtc.signal.TrtcSignalChannel;
import com.taobao.trtc.video.TrtcExternalVideoCapturer;
import com.taobao.trtc.video.TrtcExternalVideoRender;
import com.taobao.trtc.video.TrtcVideoCapturer;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;

import lombok.SneakyThrows;

import org.webrtc.CameraVideoCapturer;
import org.webrtc.CapturerObserver;
import org.webrtc.EglBase;
import org.webrtc.MediaCodecVideoDecoder;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.SurfaceTextureHelper;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoSource;
import org.webrtc.voiceengine.artc.WebRtcAudioRecord;
import org.webrtc.voiceengine.artc.WebRtcAudioUtils;

/**
 * Java side of the engine: owns the video capturer, EGL context, texture helpers, video sources
 * and audio manager, and hands native calls to execute().
 */
public class ArtcEngineImpl extends ArtcEngine {
    private Context mContext = null;
    private static ArtcConfig artcConfig_;
    private CameraVideoCapturer.CameraEventsHandler cameraEvtHandler = null;
    private static ArtcSignalChannel mSignalChannelHandler = new ArtcSignalChannel();
    private Handler mainThreadHandler;
    private ArtcAudioManager audioManager = null;
    private ArtcAudioManager.IArtcAudioManagerEventHandler mArtcAudioManagerEventHandler = null;
    private SurfaceTextureHelper surfaceTextureHelper = null;
    private SurfaceTextureHelper subSurfaceTextureHelper = null;

    private VideoCapturer externalVideoCapturer = null;
    private TrtcExternalVideoRender externalVideoRender = null;

    private EglBase rootEglBase;
    private EglBase.Context rootEglCtx;
    private VideoSource videoSource=null;
    private VideoSource subVideoSource=null;
    private VideoCapturer videoCapturer;

    private boolean enableFaceBeauty;
    private AtomicBoolean isInitedResource;
    private static int adjBrightnessFlag = 1;
    private ArtcExternalVideoProcess externalVideoProcess;
    private AConstants.ArtcChannelProfile chProfile;
    private boolean inCall;
    private String callRole;
    private int remoteRole;
    private int localRole;
    private boolean inRestart;
    private int mAudioCaptureVolume;
    private long callStartTimeMs, callEndTimeMs;
    private WebRtcAudioRecord.WebRtcAudioRecordErrorCallback mAudioRecordErrorHandler;
    private int videoWidth;
    private int videoHeight;
    private int cameraFps;
    private boolean isBroadcaster;
    private String mixModeStr;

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

    public void SetExternalVideoCapture(VideoCapturer cap) {
        ArtcLog.i("ArtcEngineImpl", "SetExternalVideoCapture:" + cap);
        externalVideoCapturer = cap;
    }

    public void SetExternalVideoRender(TrtcExternalVideoRender render) {
        ArtcLog.i("ArtcEngineImpl", "SetExternalVideoRender:" + render);
        externalVideoRender = render;
    }

    private void initArtcJavaResource()
    {
        // compareAndSet makes the init run at most once until destroyArtcJavaResource flips the
        // flag back, so repeated calls never build a second EGL context or capturer.
        if (!isInitedResource.compareAndSet(false, true))
            return;

        ArtcLog.i("ArtcEngineImpl", "initArtcJavaResource");
        PeerConnectionFactory.initialize(
                PeerConnectionFactory.InitializationOptions.builder(mContext)
                        .setNativeLibraryName("artc_engine")
                        .createInitializationOptions());

        rootEglBase = EglBase.StaticMethod.create();
        rootEglCtx = rootEglBase.getEglBaseContext();

        // A raw video file at the configured path takes priority over both external and camera
        // capture, so frames come from the file whenever it exists.
        if (new File(artcConfig_.videoRawFilePath()).exists()) {
            videoCapturer = TrtcVideoCapturer.createFileVideoCapturer(artcConfig_.videoRawFilePath());
        } else {
            if (artcConfig_.useExternalVideoCapturer()) {
                if (externalVideoCapturer != null) {
                    ArtcLog.i("ArtcEngineImpl", "user externalVideoCapturer");
                    videoCapturer = externalVideoCapturer;
                    // The supplied capturer is handed over once; clearing the field means a later
                    // init without a new SetExternalVideoCapture call creates a fresh external
                    // capturer instead of reusing this one.
                    externalVideoCapturer = null;
                } else {
                    videoCapturer = TrtcVideoCapturer.createExternalVideoCatpturer();
                }
            } else {
                videoCapturer = TrtcVideoCapturer.createCameraCapturer(mContext, cameraEvtHandler, artcConfig_.isPreferFrontCamera());
            }
        }

        // A render set through SetExternalVideoRender is kept; one is created only when the config
        // asks for external rendering and none was supplied.
        if (artcConfig_.useExternalVideoRenderer() && externalVideoRender == null) {
            externalVideoRender = new TrtcExternalVideoRender();
        }

        // The texture helper shares rootEglCtx, so the EGL base must be created before it.
        surfaceTextureHelper = SurfaceTextureHelper.create("SurfaceTextureHelper", rootEglCtx);
        audioManager = ArtcAudioManager.create(mContext, new Runnable() {
            @Override
            public void run() {
            }
        });

        WebRtcAudioUtils.setWebRtcBasedAcousticEchoCanceler(true);
        WebRtcAudioRecord.setErrorCallback(mAudioRecordErrorHandler);
        if (artcConfig_.videoDecodeMode() == 1) {
            MediaCodecVideoDecoder.disableH264HwCodec();
        }
        ArtcLog.i("ArtcEngineImpl", "initArtcJavaResource done, videoCapturer: " + videoCapturer);
    }

    private void destroyArtcJavaResource() {
        ArtcLog.i("ArtcEngineImpl", "destroyArtcJavaResource");
        // The flag is cleared before release, so a second destroy call returns early and resources
        // are released only once per init.
        if (!isInitedResource.compareAndSet(true, false))
            return;

        // Release must run on the main thread; off it, the work is posted as message 0 and nothing
        // is released if mainThreadHandler is null.
        if(Thread.currentThread() == Looper.getMainLooper().getThread()) {
            try {
                releaseResourceOnMainThread();
            } catch (Exception e) {
                // Exceptions are reported and swallowed, so the flag stays false even when release
                // fails partway.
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

    private void checkNeedInitAudioManager() {
        if (audioManager != null && artcConfig_ != null) {
            // Audio manager init also runs only on the main thread; otherwise message 1 is posted,
            // and it is skipped when the manager or config is missing.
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
     * Returns false at the first mandatory permission that is not granted; an empty list yields
     * true.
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
     * Joins the values with "^^^" and no trailing separator, e.g. ("svc", "call", 42) becomes
     * "svc^^^call^^^42"; null values append as "null".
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
     * Same "^^^" joining as formatUtCommit, but sent through the error channel.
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
        // "BB" is the fallback when remoteRole is neither 1 nor 2 on the broadcaster side.
        String callType_ = "BB";
        // isBroadcaster makes the local side count as a broadcaster even when localRole is not 1.
        if (isBroadcaster || localRole == 1) {
            if (remoteRole == 1) {
                callType_ = "BB";
            } else if(remoteRole == 2){
                callType_ = "BC_B";
            }
        } else {
            // On the viewer side a broadcast channel profile gives "BC_C" regardless of
            // remoteRole; otherwise an unknown remoteRole falls back to "BB".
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
        // With the ACCS signal protocol the device id comes from the app monitor; otherwise the
        // configured one is used. Either way it is written back into the config and UT.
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
        // The carrier is only overwritten when the operator name is non-empty, so an earlier value
        // survives on devices without one.
        if (tm != null && !TextUtils.isEmpty(tm.getNetworkOperatorName())) {
            artcConfig_.carriers = tm.getNetworkOperatorName();
        }
        artcConfig_.ip = ArtcNetworkInfo.getIpAddress(mContext);
        ArtcLog.i("ArtcEngineImpl", "updateArtcConfig", "artcConfig", artcConfig_);
    }

    private void checkNeedNotifyCallDuration()
    {
        // A restart keeps the call running, so no duration is logged and the start time is kept.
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
        // Clearing the start time keeps a second call from logging the same call twice.
        callStartTimeMs = 0;
    }

    public void initializeVideoCapturer(long observer) {
        // A zero native observer means no native source exists, so no VideoSource is built.
        if (observer == 0) {
            ArtcLog.e("ArtcEngineImpl", "initializeVideoCapturer error");
            return;
        }

        ArtcLog.i("ArtcEngineImpl", "initializeVideoCapturer", "nativeVideoSource", observer);
        videoSource = new VideoSource(observer);
        CapturerObserver capObs = videoSource.getCapturerObserver();
        // The capturer must be initialized with this source's observer before the external process
        // and the output format are set on the same observer.
        videoCapturer.initialize(surfaceTextureHelper, mContext, capObs);

        ArtcLog.i("ArtcEngineImpl", "initializeVideoCapturer", "after init video capturer");

        // Only capture role 2 gets the texture helper and observer, so frames go through the
        // external process.
        if (externalVideoProcess != null && externalVideoProcess.captureRole() == 2) {
            externalVideoProcess._prepare(surfaceTextureHelper);
            externalVideoProcess._setCaptureObserver(capObs);
        }

        // Applies the stored width, height and fps to the new source; if those were never set, the
        // zero defaults are passed.
        adaptOutputFormat();
        ArtcLog.i("ArtcEngineImpl", "initializeVideoCapturer", "done");
    }

    public void initializeSubVideoCapturer(long observer){
        if (observer == 0) {
            ArtcLog.e("ArtcEngineImpl", "initializeSubVideoCapturer error");
            return;
        }
        ArtcLog.i("ArtcEngineImpl", "initializeSubVideoCapturer", "nativeVideoSource", observer);
        subVideoSource = new VideoSource(observer);
        CapturerObserver subCapObs = subVideoSource.getCapturerObserver();
        // The sub texture helper is created once and reused across later sub-capturer inits.
        if (subSurfaceTextureHelper == null) {
            subSurfaceTextureHelper = SurfaceTextureHelper.create("subSurfaceTextureHelper", rootEglCtx);
        }

        videoCapturer.setSubCapturerObserver(subCapObs);
        // Only an external capturer gets its own sub capture, started at 360x640.
        if (checkCaptureIsExternalCapture()) {
            ((TrtcExternalVideoCapturer)videoCapturer).initSubCapture(subSurfaceTextureHelper);
            ((TrtcExternalVideoCapturer)videoCapturer).startSubCapture(360,640);
        }
        ArtcLog.i("ArtcEngineImpl", "initializeSubVideoCapturer done");
    }

    public void deInitializeVideoCapturer(boolean isSub){
        ArtcLog.i("ArtcEngineImpl", "deInitializeVideoCapturer", "isSub:", isSub);
        // Only detaches when the matching source was created, so calling this before init does
        // nothing.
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

    public static void setAdjBrightnessFlag(int flag) {
        adjBrightnessFlag = flag;
        ArtcUT.apiCommit("setAdjBrightnessFlag: " + flag);
        ArtcLog.e("ArtcEngineImpl", "setAdjBrightnessSwitch: " + flag);
    }

    private void adaptOutputFormat() {
        if (videoSource != null) {
            videoSource.adaptOutputFormat(videoWidth, videoHeight, cameraFps);
        }
    }

    @Override
    public boolean isFrontFacingCamera() {
        // This device check reports a front camera without asking the capturer.
        if(ArtcDeviceInfo.is_tmall_cc()) {
            return true;
        }
        // Non-camera capturers, such as file or external ones, always report false.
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
        // The value 99 is passed to native with every custom frame.
        nativeEncodeVideoCustomFrame(data, 99);
    }

    @Override
    public void registerSignalChannelHandler(ArtcSignalChannelHandler handler) {
        ArtcLog.e("ArtcEngineImpl", "registerSignalChannelHandler,  handler: " + handler);
        ArtcUT.apiCommit("registerSignalChannelHandler,  handler: " + handler);
        // mSignalChannelHandler is created statically and never cleared, so the handler is always
        // registered.
        if (mSignalChannelHandler != null) {
            ArtcSignalChannel.registerSignalChannelHandler(handler);
        }
    }

    @Override
    public void startMediaRecordToFile(final String pathName, AConstants.ArtcMediaRecordType type, final String extra) {
        ArtcLog.e("ArtcEngineImpl", "startMediaRecord, pathName:" + pathName);
        ArtcUT.apiCommit("startMediaRecord, pathName: " + pathName);
        // The native call is queued through execute(), so the record may start after this method
        // returns.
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
        // Reports true for any camera capturer; nothing about the actual light is queried.
        if (checkCaptureIsCameraCapture()) {
            CameraVideoCapturer capturer = (CameraVideoCapturer) videoCapturer;
            return true;
        }
        return false;
    }

    public static String Local2UTC() {
        // A new SimpleDateFormat on each call avoids sharing that non-thread-safe class between
        // threads; the zone id "gmt" makes the result UTC.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("gmt"));
        Date date = new Date();
        String strTime = sdf.format(date);
        return strTime;
    }

    private boolean isBeautyRunning() {
        return enableFaceBeauty ;
    }
}
