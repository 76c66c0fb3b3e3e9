/*
 * Drives a camera push stream through a LiveRtmpController for the non-RTC engine. A caller first
 * sets the profiles, then calls createLocalRendererView, which builds the controller and starts
 * preview, and then joinChannel, which for the broadcaster role builds the video configuration
 * from the profile and optional JSON parameters and starts the push. Controller events come back
 * through one OnLiveListener that passes them on to the event handler when it is set.
 * leaveChannel, leaveAllChannels and doDestroy stop and release the controller, and the bitrate
 * and frame-rate limits are written into static LiveRtpConstant fields, so they outlive any one
 * call.
 */
package com.garbeto.rtc;

import android.content.Context;
import android.hardware.Camera;
import android.text.TextUtils;
import android.util.Log;
import android.view.TextureView;
import android.view.View;

import com.garbeto.rtc.uploader.LiveRtmpController;
import com.garbeto.rtc.uploader.LiveRtpConstant;
import com.youku.laifeng.capture.camera.CameraListener;
import com.youku.laifeng.capture.configuration.AudioConfiguration;
import com.youku.laifeng.capture.configuration.CameraConfiguration;
import com.youku.laifeng.capture.configuration.VideoConfiguration;
import com.youku.laifeng.livebase.data.StreamInfo;
import com.youku.laifeng.livebase.listener.OnLiveListener;
import com.youku.laifeng.livebase.listener.StartError;
import com.youku.laifeng.livebase.listener.StopCase;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class LFCommonEngineImpl extends LFRtcEngine{

    private static final String TAG = "LFCommonEngine";
    private ILFRtcEngineEventHandler mHandler = null;
    /**
     * Held weakly; initLiveController and joinChannel return -1 once the context has been
     * collected.
     */
    private WeakReference<Context> mContext;

    /**
     * Created by initLiveController and set back to null by leaveChannel or leaveAllChannels;
     * joinChannel starts no push while it is null.
     */
    private LiveRtmpController mRtmpController;		// 推流服务控制器
    private TextureView mCaptureRenderView;
    private LFRtcConfig mLFRtcConfig;
    private String mAppId;
    private String mUid;
    private String mLocalChannelName;

    private VideoConfiguration mVideoConfiguration;
    private AudioConfiguration mAudioConfiguration;

    /**
     * Profile 50 selects the 720p sizes and limits in joinChannel; any other value, including this
     * default of 30, selects 360p.
     */
    private int mVideoProfile = 30;
    private int mAudioProfile = 0;
    /**
     * Stored as the caller's choice; the controller always receives its negation, in joinChannel,
     * setMirror and switchCamera.
     */
    private boolean mEnableMirror = false;
    private boolean mIsLandScape = false;
    /**
     * Passed to setSoftenLevel when joinChannel starts a push.
     */
    private float mBeautyLevel = 0.79f;

    public LFCommonEngineImpl(Context context, String appId, ILFRtcEngineEventHandler handler) throws Exception {
        mContext = new WeakReference<Context>(context);
        mAppId = appId;
        mHandler = handler;
    }

    /**
     * Stops preview and the live stream and releases the controller; the handler is
     * cleared afterwards so late events are dropped.
     */
    public void doDestroy() {
        leaveAllChannels();
        mHandler = null;
    }

    @Override
    public TextureView createLocalRendererView() {
        // Must run before joinChannel, because joinChannel pushes only through the controller
        // built here.
        mCaptureRenderView = new TextureView(mContext.get());

        initLiveController();
        return mCaptureRenderView;
    }

    @Override
    public int releaseLocalRendererView() {
        if (mCaptureRenderView != null) {
            mCaptureRenderView.setVisibility(View.INVISIBLE);
        }
        mCaptureRenderView = null;
        return 0;
    }

    /**
     * Stops and releases any existing controller, then builds a new one, attaches the current
     * render view, applies the orientation and starts preview; returns -1 with nothing changed if
     * the context is gone, else 0.
     */
    private int initLiveController() {
        Context context = mContext.get();
        if (context == null) return -1;
        if (mRtmpController != null) {
            mRtmpController.stopPreview();
            mRtmpController.stopLive();
            mRtmpController.releaseLive();
        }
        mRtmpController = new LiveRtmpController(context);
        if (mCaptureRenderView != null) {
            mRtmpController.setRenderView(mCaptureRenderView);
            mCaptureRenderView.setVisibility(View.VISIBLE);
        }
        // Orientation is read at this point, so setVideoProfile must be called before
        // createLocalRendererView for a landscape setting to reach the camera.
        CameraConfiguration configuration = new CameraConfiguration.Builder()
                .setOrientation(mIsLandScape ? CameraConfiguration.Orientation.LANDSCAPE : CameraConfiguration.Orientation.PORTRAIT)
                .build();
        mRtmpController.setCameraConfiguration(configuration);
        mRtmpController.setCameraListener(new CameraListener() {
            @Override
            public void onCameraOpen() {
                Log.i(TAG, "Camera onOpenSuccess");
            }

            @Override
            public void onCameraError(int errorCode) {
                Log.i(TAG, "Camera onOpenFail,error:" + errorCode);
                // Camera failures go through the same live listener, so they stop the push and
                // reach the handler as onLivingError.
                mLiveListener.onStartError(StartError.CAMERA_ERROR);
            }

            @Override
            public void onCameraChange() {
                Log.i(TAG, "Camera onCameraChange");
            }

            @Override
            public void onCameraClose() {

            }

            @Override
            public void onCameraData(byte[] bytes, Camera camera) {

            }
        });
        mRtmpController.setLiveListener(mLiveListener);
        mRtmpController.startPreview();
        return 0;
    }

    @Override
    public int joinChannel(String channelName, String uid, LFRtcConfig config) {
        Context context = mContext.get();
        if (context == null) return -1;
        mUid = uid;
        mLFRtcConfig = config;
        if (config.role == 1) {
            mLocalChannelName = channelName;
            // With no controller, because createLocalRendererView was not called or leaveChannel
            // ran, nothing is pushed and no success callback fires, yet 0 is still returned.
            if (mRtmpController != null) {
                mRtmpController.setLogLevel(config.logLevel);
                int gop = LiveRtpConstant.ENCODER_PARAM_GOP;
                // Loop mode counts as interactive, which picks the interactive limits and enables
                // echo cancellation below.
                boolean isInteractive = config.isLoop || config.interactive;
                String jSonStringTBAVParams = config.jSonStringTBAVParams;

                // These limits go into static fields, so they stay in effect for later joins until
                // this branch overwrites them again.
                if (mVideoProfile == 50) {
                    LiveRtpConstant.UPLOAD_KBPS_MAX = DiamondConfig.VIDEOPROFILE_720P_UPLOAD_KBPS_MAX;
                    LiveRtpConstant.INTERACTIVE_UPLOAD_KBPS_MAX = DiamondConfig.VIDEOPROFILE_720P_INTERACTIVE_UPLOAD_KBPS_MAX;
                    LiveRtpConstant.UPLOAD_KBPS_MIN = DiamondConfig.VIDEOPROFILE_720P_UPLOAD_KBPS_MIN;
                    LiveRtpConstant.INTERACTIVE_UPLOAD_KBPS_MIN = DiamondConfig.VIDEOPROFILE_720P_INTERACTIVE_UPLOAD_KBPS_MIN;
                    LiveRtpConstant.UPLOAD_FPS_MAX = DiamondConfig.VIDEOPROFILE_720P_UPLOAD_FPS_MAX;
                    LiveRtpConstant.INTERACTIVE_UPLOAD_FPS_MAX = DiamondConfig.VIDEOPROFILE_720P_INTERACTIVE_UPLOAD_FPS_MAX;
                    LiveRtpConstant.UPLOAD_FPS_MIN = DiamondConfig.VIDEOPROFILE_720P_UPLOAD_FPS_MIN;
                    LiveRtpConstant.INTERACTIVE_UPLOAD_FPS_MIN = DiamondConfig.VIDEOPROFILE_720P_INTERACTIVE_UPLOAD_FPS_MIN;
                } else {
                    LiveRtpConstant.UPLOAD_KBPS_MAX = DiamondConfig.VIDEOPROFILE_360P_UPLOAD_KBPS_MAX;
                    LiveRtpConstant.INTERACTIVE_UPLOAD_KBPS_MAX = DiamondConfig.VIDEOPROFILE_360P_INTERACTIVE_UPLOAD_KBPS_MAX;
                    LiveRtpConstant.UPLOAD_KBPS_MIN = DiamondConfig.VIDEOPROFILE_360P_UPLOAD_KBPS_MIN;
                    LiveRtpConstant.INTERACTIVE_UPLOAD_KBPS_MIN = DiamondConfig.VIDEOPROFILE_360P_INTERACTIVE_UPLOAD_KBPS_MIN;
                    LiveRtpConstant.UPLOAD_FPS_MAX = DiamondConfig.VIDEOPROFILE_360P_UPLOAD_FPS_MAX;
                    LiveRtpConstant.INTERACTIVE_UPLOAD_FPS_MAX = DiamondConfig.VIDEOPROFILE_360P_INTERACTIVE_UPLOAD_FPS_MAX;
                    LiveRtpConstant.UPLOAD_FPS_MIN = DiamondConfig.VIDEOPROFILE_360P_UPLOAD_FPS_MIN;
                    LiveRtpConstant.INTERACTIVE_UPLOAD_FPS_MIN = DiamondConfig.VIDEOPROFILE_360P_INTERACTIVE_UPLOAD_FPS_MIN;
                }

                try {
                    // With user params enabled the key-frame interval starts at 1 and the JSON may
                    // override it; an empty string keeps gop at 1.
                    if (LiveRtpConstant.USER_PARAM_ENABLE) {
                        gop = 1;
                        if (jSonStringTBAVParams.equalsIgnoreCase("")) {
                        } else {
                            //解析出参数
                            JSONObject jSonObject = new JSONObject(jSonStringTBAVParams);
                            if (jSonObject.has("bps")) {
                            }
                            if (jSonObject.has("gop")) {
                                String gopStr = jSonObject.getString("gop");
                                gop = Integer.valueOf(gopStr);
                            }
                            if (jSonObject.has("maxVideoBps")) {
                                // Values arrive as strings in bits per second and are stored in
                                // kbps by integer division, so "1500000" becomes 1500 and "999"
                                // becomes 0; normal and interactive limits get the same value.
                                LiveRtpConstant.INTERACTIVE_UPLOAD_KBPS_MAX = (Integer.valueOf(jSonObject.getString("maxVideoBps")) / 1000);
                                LiveRtpConstant.UPLOAD_KBPS_MAX = (Integer.valueOf(jSonObject.getString("maxVideoBps")) / 1000);
                            }
                            if (jSonObject.has("minVideoBps")) {
                                LiveRtpConstant.INTERACTIVE_UPLOAD_KBPS_MIN = (Integer.valueOf(jSonObject.getString("minVideoBps")) / 1000);
                                LiveRtpConstant.UPLOAD_KBPS_MIN = (Integer.valueOf(jSonObject.getString("minVideoBps")) / 1000);
                            }
                            if (jSonObject.has("appKey")) {
                                String encodebuffer = jSonObject.getString("appKey");
                            }
                            if (jSonObject.has("userID")) {
                                String userID = jSonObject.getString("userID");
                            }
                            if (jSonObject.has("liveRoomId")) {
                                String liveRoomId = jSonObject.getString("liveRoomId");
                            }
                        }
                    }
                } catch (Exception e) {
                    // Malformed JSON or a non-numeric value stops parsing at that key; assignments
                    // made before it, including gop = 1, stay in place.
                    e.printStackTrace();
                }

                // The limits are picked only after the JSON overrides, so those take effect; for
                // example, interactive with maxVideoBps "800000" gives maxKbps 800.
                int maxKbps = isInteractive ? LiveRtpConstant.INTERACTIVE_UPLOAD_KBPS_MAX : LiveRtpConstant.UPLOAD_KBPS_MAX;
                int minKbps = isInteractive ? LiveRtpConstant.INTERACTIVE_UPLOAD_KBPS_MIN : LiveRtpConstant.UPLOAD_KBPS_MIN;
                int maxFps = isInteractive ? LiveRtpConstant.INTERACTIVE_UPLOAD_FPS_MAX : LiveRtpConstant.UPLOAD_FPS_MAX;

                if (mVideoProfile == 50) {
                    // Landscape swaps the sides: 1280x720 in landscape and 720x1280 in portrait,
                    // and the 360p branch likewise gives 640x360 or 360x640.
                    int width = mIsLandScape ? 1280 : 720;
                    int height = mIsLandScape ? 720 : 1280;
                    boolean verticalBps = !mIsLandScape;
                    mVideoConfiguration = new VideoConfiguration.Builder().setBps(minKbps, maxKbps)
                            .setFps(maxFps)
                            .setIfi(gop)
                            .setSize(width, height)
                            .build();
                } else {
                    int width = mIsLandScape ? 640 : 360;
                    int height = mIsLandScape ? 360 : 640;
                    boolean verticalBps = !mIsLandScape;
                    mVideoConfiguration = new VideoConfiguration.Builder().setBps(minKbps, maxKbps)
                            .setFps(maxFps)
                            .setIfi(gop)
                            .setSize(width, height)
                            .build();
                }
                mRtmpController.setVideoConfiguration(mVideoConfiguration);
                // This method only enables echo cancellation and does not disable it for a
                // non-interactive join.
                if (isInteractive) {
                    mRtmpController.setAudioAec(true);
                }
                mRtmpController.setSoftenLevel(mBeautyLevel);
                // mUid must be a decimal number, since Long.valueOf throws NumberFormatException
                // otherwise and nothing here catches it.
                StreamInfo info = new StreamInfo(mAppId,
                        mLFRtcConfig.broadcasterConfig.token,
                        mLocalChannelName,
                        "",
                        Long.valueOf(mUid), 0);
                info.setLapiIp(mLFRtcConfig.broadcasterConfig.lapiUrl);
                if (mRtmpController != null) {
                    mRtmpController.setStreamInfo(info);
                    mRtmpController.setMirror(!mEnableMirror);
                    mRtmpController.startLive();

                    // Success is reported once startLive has been called, not when the stream is
                    // live; onLiving arrives separately through the listener.
                    if (mHandler != null) {
                        mHandler.onJoinChannelSuccess(mLocalChannelName, mUid);
                    }
                }
            }
        } else {

        }
        return 0;
    }

    @Override
    public int leaveChannel(String channel, String uid) {
        if (TextUtils.equals(channel, mLocalChannelName)) {
            if (mRtmpController != null) {
                mRtmpController.stopPreview();
                mRtmpController.stopLive();
                mRtmpController.releaseLive();
                mRtmpController = null;
            }
        }
        releaseLocalRendererView();
        return 0;
    }

    /**
     * Stops and releases the controller whatever channel was joined, and leaves the render view as
     * it is.
     */
    private int leaveAllChannels() {
        if (mRtmpController != null) {
            mRtmpController.stopPreview();
            mRtmpController.stopLive();
            mRtmpController.releaseLive();
            mRtmpController = null;
        }
        return 0;
    }

    @Override
    public int setVideoProfile(int videoProfile, boolean isLandScape, boolean enableMirror, float beautyLevel) {
        mVideoProfile = videoProfile;
        mEnableMirror = enableMirror;
        mIsLandScape = isLandScape;
        mBeautyLevel = beautyLevel;
        return 0;
    }

    @Override
    public int setAudioProfile(int audioProfile) {
        mAudioProfile = audioProfile;
        return 0;
    }

    @Override
    public int switchCamera() {
        if (mRtmpController != null) {
            // Passes the negated mirror flag, matching how setMirror and joinChannel drive the
            // controller.
            mRtmpController.switchCameraWithMirror(!mEnableMirror);
        }
        return 0;
    }

    @Override
    public int switchFocusMode() {
        return 0;
    }

    @Override
    public int setMirror(boolean mirror) {
        // Stored even without a controller, so the next joinChannel applies it.
        mEnableMirror = mirror;
        if (mRtmpController != null) {
            mRtmpController.setMirror(!mirror);
        }
        return 0;
    }

    @Override
    public int switchTorch() {
        if (mRtmpController != null) {
            mRtmpController.switchTorch();
        }
        return 0;
    }

    @Override
    public int enableBeauty(boolean enable) {
        if (mRtmpController != null) {
            mRtmpController.setBeauty(enable);
        }
        return 0;
    }

    @Override
    public int closePkSession(String uid) {
        return 0;
    }

    @Override
    public int sendPkRequest(String playUrl) {
        return 0;
    }

    @Override
    public int muteLocalAudioStream(boolean mute) {
        if (mRtmpController != null) {
            mRtmpController.mute(mute);
        }
        return 0;
    }

    /**
     * Each callback checks mHandler for null before forwarding, so events that arrive after
     * doDestroy are only logged.
     */
    private OnLiveListener mLiveListener = new OnLiveListener() {
        public void onConnecting() {
            Log.e(TAG, "Living onConnecting");
            if (mHandler != null) {
                mHandler.onConnecting();
            }
        }

        public void onLiving() {
            Log.e(TAG, "Living onLiving");
            // In loop mode the shared config's role is switched to 2 and joinChannel is called
            // again; with role 2 that call only re-stores the uid and config. The caller's config
            // keeps role 2, so reusing it in another joinChannel starts no push until role is set
            // back to 1.
            if (mLFRtcConfig.isLoop) {
                mLFRtcConfig.role = 2;
                joinChannel(mLocalChannelName, mUid, mLFRtcConfig);
            }
            if (mHandler != null) {
                mHandler.onLiving();
            }
        }

        public void onReconnecting() {
            Log.e(TAG, "Living onReconnecting");
            if (mHandler != null) {
                mHandler.onReconnecting();
            }
        }

        public void onReLiving() {
            Log.e(TAG, "Living onReLiving");
            if (mHandler != null) {
                mHandler.onReliving();
            }
        }

        public void onStartError(StartError ErrorCase) {
            // Stops the push but keeps the controller and preview; leaveChannel or doDestroy still
            // has to release it.
            if (mRtmpController != null) {
                mRtmpController.stopLive();
            }
            Log.e(TAG, "Living onStartError " + ErrorCase);
            if (mHandler != null) {
                mHandler.onLivingError(ErrorCase);
            }
        }

        public void onStop(StopCase StopCase) {
            // As with a start error, only the push is stopped and the controller stays allocated.
            if (mRtmpController != null) {
                mRtmpController.stopLive();
            }
            Log.e(TAG, "Living onStop");
            if (mHandler != null) {
                mHandler.onLivingStop(StopCase);
            }
        }

        public void onVideoSendingStatus(int width, float height, int frameRate) {
            if (mHandler != null) {
                // Tags the sending stats with the channel name stored at the last role-1 join.
                mHandler.onVideoTargetBps(mLocalChannelName, width, height, frameRate);
            }
        }
    };
}
