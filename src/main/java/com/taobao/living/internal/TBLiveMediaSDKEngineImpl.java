/*
 * Runs a live broadcast session. It opens the camera, passes each preview frame through a frame
 * processor for beauty, filter and sticker effects, shows the result in a local SurfaceView, and
 * pushes it to either an RTMP engine or an RTC engine, which also handles link-mic calls with a
 * peer. The camera writes into a SurfaceTexture on an OES texture, and each onFrameAvailable posts
 * MSG_RENDER. drawFrameV2 then processes that texture into the preview EGL surface and draws the
 * result into the RTC capturers' push and link-live surfaces; remote peer frames arrive through
 * onFrame and are drawn into a separate remote view. Captured audio passes through a process
 * callback that can mix in the audio of a looping local media file before the frame goes out. A
 * typical sequence is the constructor, initPushStreamEngine, startPreview, attachSurfaceHolder and
 * attachEGLSurface, then startLive, with stopLive, stopPreview and deInit undoing them; all GL
 * work runs on one render thread, driven by messages.
 */
package com.taobao.living.internal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.Image;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.accs.ACCSClient;
import com.taobao.android.audio.TaoAudioWorker;
import com.taobao.android.librace.RaceUtil;
import com.taobao.artc.api.AConstants.ArtcChannelProfile;
import com.taobao.artc.api.AConstants.ArtcErrorEvent;
import com.taobao.artc.api.AConstants.ArtcErrorEventNew;
import com.taobao.artc.api.AConstants.ArtcMediaType;
import com.taobao.artc.api.AConstants.ArtcTransportProfile;
import com.taobao.artc.api.AConstants.ArtcVideoProfile;
import com.taobao.artc.api.ArtcAttendee;
import com.taobao.artc.api.ArtcConfig;
import com.taobao.artc.api.ArtcCustomSei;
import com.taobao.artc.api.ArtcEngine;
import com.taobao.artc.api.ArtcEngineEventHandler;
import com.taobao.artc.api.ArtcException;
import com.taobao.artc.api.ArtcExternalAudioProcess;
import com.taobao.artc.api.ArtcStats;
import com.taobao.artc.api.ArtcVideoLayout;
import com.taobao.artc.api.IArtcExternalVideoCapturer;
import com.taobao.artc.api.IArtcExternalVideoCapturer.FrameInfo;
import com.taobao.artc.api.IArtcExternalVideoRender;
import com.taobao.artc.api.IArtcExternalVideoRender.Frame;
import com.taobao.artc.api.LocalVideoStats;
import com.taobao.artc.api.RemoteVideoStats;
import com.taobao.artc.internal.IArtcExternalAudioProcessCallback;
import com.taobao.artc.utils.ArtcLog;
import com.taobao.living.api.TBConstants;
import com.taobao.living.api.TBConstants.BeautyType;
import com.taobao.living.api.TBConstants.Role;
import com.taobao.living.api.TBConstants.ShapeType;
import com.taobao.living.api.TBConstants.TBMediaSDKNetworkStauts;
import com.taobao.living.api.TBConstants.TBMediaSDKState;
import com.taobao.living.api.TBConstants.VCLinkLiveEvent;
import com.taobao.living.api.TBLSConfig;
import com.taobao.living.api.TBLiveMediaSDKEngine;
import com.taobao.living.api.TBMediaSDKException;
import com.taobao.living.api.TBPushConfig;
import com.taobao.living.internal.codec.LocalMediaManager;
import com.taobao.living.internal.codec.OnLocalMediaListener;
import com.taobao.living.internal.render.Drawer;
import com.taobao.living.internal.render.EglManager;
import com.taobao.living.internal.render.GLCommonUtil;
import com.taobao.living.internal.render.GLCoordinateUtil;
import com.taobao.living.internal.render.RenderToSurface;
import com.taobao.living.utils.AndroidUtils;
import com.taobao.living.utils.ImageUtils;
import com.taobao.living.utils.TBLSLog;
import com.taobao.orange.OrangeConfig;
import com.taobao.taolive.TaoLive;
import com.taobao.taolive.util;
import com.taobao.taopai.business.session.Sessions;
import com.taobao.taopai.camera.DefaultVideoStrategy;
import com.taobao.taopai.graphics.SurfaceTextureHolder;
import com.taobao.taopai.media.ImageDescription;
import com.taobao.taopai.media.TimedImage;
import com.taobao.taopai.ref.AtomicRefCounted;
import com.taobao.tixel.api.android.camera.CameraClient;
import com.taobao.tixel.api.android.camera.PreviewReceiver;
import com.taobao.tixel.graphics.OrientationSupport;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.HashMap;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

import static com.taobao.living.api.TBConstants.TBMediaSDKNetworkStauts.TBMediaSDKNetworkExcellent;
import static com.taobao.living.api.TBConstants.TBMediaSDKNetworkStauts.TBMediaSDKNetworkNormal;
import static com.taobao.living.api.TBConstants.TBMediaSDKNetworkStauts.TBMediaSDKNetworkWorse;
import static com.taobao.living.api.TBConstants.TBMediaSDKState.TBMediaSDKStateConnected;
import static com.taobao.living.api.TBConstants.TBMediaSDKState.TBMediaSDKStateConnectionRetry;
import static com.taobao.living.api.TBConstants.TBMediaSDKState.TBMediaSDKStateEnded;
import static com.taobao.living.api.TBConstants.TBMediaSDKState.TBMediaSDKStateError;
import static com.taobao.living.api.TBConstants.TBMediaSDKState.TBMediaSDKStateNone;
import static com.taobao.living.api.TBConstants.TBMediaSDKState.TBMediaSDKStatePreviewStarted;
import static com.taobao.living.api.TBConstants.TBMediaSDKState.TBMediaSDKStateStarted;
import static com.taobao.living.api.TBConstants.TBMediaSDKState.TBMediaSDKStateStarting;

/**
 * Implements the engine interface for both push paths. It is itself the listener for camera
 * SurfaceTexture frames (onFrameAvailable), the local preview SurfaceHolder, remote frames from
 * the RTC external renderer (onFrame), camera client events and preview images (onPreviewFrame).
 * At most one of rtmpEngine and artcEngine is non-null after initPushStreamEngine, and most public
 * methods branch on which one it is.
 */
public class TBLiveMediaSDKEngineImpl extends TBLiveMediaSDKEngine
        implements SurfaceTexture.OnFrameAvailableListener, SurfaceHolder.Callback, IArtcExternalVideoRender.Observer, CameraClient.Callback, PreviewReceiver {
    private static final String TAG = "TBMediaSDKEngineImpl";
    private Context mContext = null;
    /**
     * RTMP push engine, non-null only in RTMP or default push mode; its callbacks are
     * mPreparedListener, mErrorListener and mInfoListener.
     */
    private TaoLive rtmpEngine = null;
    private TaoLive.TaoLiveConfig rtmpConfig = null;
    /**
     * RTC push engine, non-null only in RTP mode; created in initPushStreamEngine and released in
     * deInitPush.
     */
    private ArtcEngine artcEngine = null;
    private ArtcExternalAudioProcess externalAudioProcess = null;

    private String appKey = null;
    private String serviceName = null;
    private String deviceId = null;
    private String localUserId = null;
    /**
     * User id that deInit binds again when deInitPush had to unregister a different local user.
     */
    private String accsBindUserId = null;
    private String mExtraData = null;
    /**
     * mRoomId and mRtmpUrl hold the startLive arguments while the RTC signal channel is not ready
     * yet; onSignalChannelAvailable uses them to create the channel.
     */
    private String mRoomId;
    private String mRtmpUrl;
    /**
     * Set by deInitPush when it unregistered the local user from the RTC engine; deInit then binds
     * accsBindUserId again.
     */
    boolean mAccsUnregisted;
    private int env = 0;

    private boolean hasInitPush = false;
    private boolean hasStartedPreview = false;
    private boolean hasStartedLiving = false;
    /**
     * For RTMP this is true once audio and video sending has started; for RTC it is true once the
     * signal channel is available. In the RTC path it is read and written under the class lock.
     */
    private boolean hasPrepared = false;
    /**
     * Set by startLive when the RTC signal channel is not ready, so that onSignalChannelAvailable
     * creates the channel instead of startLive.
     */
    private boolean startOnPrepared = false;

    /**
     * mIsStartCapture follows the primary external capturer and mIsStartLinklive the secondary
     * one; drawFrameV2 pushes and feeds link-live frames only while they are set.
     */
    private boolean mIsStartCapture = false;
    private boolean mIsStartLinklive = false;

    private SurfaceTexture mOESSurfaceTexture;
    /**
     * Uptime in ms at which drawFrameV2 began drawing the current frame; the preCostMs reported to
     * the capturer is measured from it.
     */
    private long mFrameTimestamp = 0;
    private FrameInfo mFrameInfo;
    /**
     * Mix mode last reported by the primary capturer; it decides which processor output texture is
     * pushed and whether the scaled texture goes to the link-live surface.
     */
    private IArtcExternalVideoCapturer.MixMode mMixMode = IArtcExternalVideoCapturer.MixMode.NONE;

    private TBConstants.TBMediaSDKState curTBLSState = TBConstants.TBMediaSDKState.TBMediaSDKStateNone;
    /**
     * Only callbackCurrentNetworkStatus compares against this value to report changes; the RTC
     * quality callback reports every value it gets.
     */
    private TBConstants.TBMediaSDKNetworkStauts curNetStatus = TBConstants.TBMediaSDKNetworkStauts.TBMediaSDKNetworkExcellent;
    private OnNetworkStatusListener mOnNetworkStatusListener;
    private OnTBMediaSDKStateListener mOnTBMediaSDKStateListener;
    private OnLinkMicEventListener mOnLinkMicEventListener;
    private OnCameraEventListener mOnCameraEventListener;
    private OnEglSurfaceEventListener mOnEglSurfaceEventListener;

    private SurfaceView localSurfaceView = null;
    private SurfaceView remoteSurfaceView = null;
    private RelativeLayout localSurfaceLayout = null;
    private RelativeLayout remoteSurfaceLayout = null;

    /**
     * Whether the front camera is mirrored for viewers. The frame processor always gets the
     * opposite flag to the one given to the push and link-live drawers.
     */
    private boolean isFrontCameraMirror = true;
    private boolean isFrontCamera = true;
    private boolean isCameraOpened = false;
    private CameraClient mTPCameraInstance;
    /**
     * The preview size is kept in landscape order (width greater than height); SurfaceTexture
     * buffers, push surfaces, the processor and the RTMP config swap the two. For example 1280x720
     * gives a 720x1280 push surface and a 360x640 link-live surface.
     */
    private int mPreviewWidth = 640;
    private int mPreviewHeight = 480;
    private boolean isLandscapeLiving = false;
    private boolean isUseHWEncoder = true;
    private boolean mIs720p = false;
    /**
     * Counts camera restarts made in onError; restarts stop once it passes 3.
     */
    private int cameraRetryCount = 0;
    /**
     * Brightness requested before the camera opened; -1 means none is pending. onOpen applies the
     * value and resets it to -1.
     */
    private int mBrightness = -1;
    /**
     * True unless Build.MODEL is in the remote-config whitelist; while it is true, surfaceChanged
     * waits for onConfigure before binding the preview surface.
     */
    private boolean isCameraV1Only = true;
    private int callTimeoutSec = 20;
    private Role mRole = Role.ANCHOR;
    /**
     * Assigned only at the end of initPush, so listener code that checks self != null stays silent
     * until push has been set up.
     */
    private TBLiveMediaSDKEngineImpl self = null;
    /**
     * Channel id from onCreateChannelSuccess; call, cancel and kick requests need it to be
     * non-empty.
     */
    private String channelString = null;
    /**
     * Call and peer values stored by the RTC call callbacks; respondToLinkLiveCall sends them back
     * and needs all three non-empty.
     */
    private String callIdString = null;
    private String peerUserIdString = null;
    private String peerChannelString = null;
    private Handler mHandler;
    /**
     * Delay in ms before the blank-preview check fires. The constructor reads it from remote
     * config with default 1000; it stays 500 only when parsing fails.
     */
    private int MSG_TIME_BLANK = 500;
    /**
     * Chooses which of the two RTC onError overloads reports errors; the remote-config default is
     * true.
     */
    private boolean NEW_ERROR_ENABLE = false;

    private EglManager mEglManager;
    /**
     * EGL surface of the local preview view, rebuilt on every surfaceChanged; drawFrameV2 does
     * nothing while it is null.
     */
    private EGLSurface mEglSurface;

    /**
     * All GL work runs on this thread through mRenderHandler, so the EGL context and GL objects
     * are touched from one thread only.
     */
    private HandlerThread mRenderHandlerThread;
    private Handler mRenderHandler;
    private TBLiveMediaFrameInterface mTbLiveMediaFrameProcess;
    private RenderToSurface mRenderToPushSurface;
    private Drawer mPushDrawer;
    private RenderToSurface mRenderToLinkliveSurface;
    private Drawer mLinkliveDrawer;
    private RenderToSurface mRenderToRemoteSurface;
    private Drawer mRemoteDrawer;
    /**
     * mOESTextureId receives camera frames and mMediaTextureId the decoded video of local media;
     * the constructor creates both.
     */
    private int mOESTextureId;
    private int mMediaTextureId;
    private SurfaceTextureHolder mSurfaceTextureHolder;

    /**
     * Message codes handled by mRenderHandler on the render thread.
     */
    private static final int MSG_INIT = 1;
    private static final int MSG_RENDER = 2;
    private static final int MSG_BIND = 3;
    private static final int MSG_BINDPUSH = 4;
    private static final int MSG_BINDLINKLIVE = 5;
    private static final int MSG_BINDREMOTE = 6;
    private static final int MSG_REMOTE_FRAME = 7;
    private static final int MSG_DESTROY = 8;
    private static final int MSG_SURFACE_CHANGED = 9;
    private static final int MSG_SURFACE_DESTROYED = 10;
    /**
     * Code for the blank-preview timer on the main looper; it has the same value as MSG_INIT, but
     * it is only sent to mHandler, a different handler.
     */
    private static final int MSG_BLANK = 1;

    /**
     * Input surfaces of the RTC primary and secondary external capturers, bound to the push and
     * link-live renderers on the render thread.
     */
    private Surface pushSurface;
    private Surface linkliveSurface;

    /**
     * SurfaceTexture transform of the latest camera frame, shared by the processor and both push
     * drawers.
     */
    private float[] transformMatrix = new float[16];

    private boolean cameraConfigured = false;
    /**
     * Set by attachEGLSurface and cleared by detachEGLSurface; drawFrameV2 returns at once while
     * it is false.
     */
    private boolean liveRenderOn = false;
    /**
     * Size of the remote view. lastRemoteWidth and lastRemoteHeight hold the size the crop
     * vertices were built for, so they are rebuilt only when the size changes.
     */
    private int remoteWidth;
    private int remoteHeight;
    private int lastRemoteWidth;
    private int lastRemoteHeight;
    /**
     * Latest remote YUV frame with its plane buffers and strides; drawFrameV2 hands them to the
     * processor to mix the peer into the local image.
     */
    private Frame remoteFrame;
    private ByteBuffer[] remotePlanes;
    private int[] remoteStrides;

    /**
     * True from a processed surfaceChanged until surfaceDestroyed is handled, both on the render
     * thread.
     */
    private boolean eglSurfaceAvailable = false;

    public interface OnRaceEventListener {
        void onRaceBizCallback(int event, String message);
    }

    public void setOnNetworkStatusListener(OnNetworkStatusListener listener) {
        mOnNetworkStatusListener = listener;
    }

    public void setOnTBMediaSDKStateListener(OnTBMediaSDKStateListener listener) {
        mOnTBMediaSDKStateListener = listener;
    }

    public void setOnLinkMicEventListener(OnLinkMicEventListener listener) {
        mOnLinkMicEventListener = listener;
    }

    public void setOnCameraEventListener(OnCameraEventListener listener) {
        mOnCameraEventListener = listener;
    }

    public void setOnEglSurfaceEventListener(OnEglSurfaceEventListener listener) {
        mOnEglSurfaceEventListener = listener;
    }

    /**
     * Forwards the listener to the frame processor; without a processor the listener is dropped.
     */
    @Override
    public void setOnRaceEventListener(OnRaceEventListener listener) {
        if (mTbLiveMediaFrameProcess != null) {
            mTbLiveMediaFrameProcess.setOnRaceEventListener(listener);
        }
    }

    /**
     * RTMP prepare callback. On success it starts sending once, then reports Started, which also
     * runs the network check, and Connected back to back; a failure is only logged.
     */
    private TaoLive.OnPreparedListener mPreparedListener = new TaoLive.OnPreparedListener() {

        @Override
        public void onPrepared(TaoLive taolive, boolean success) {

            boolean res = success;
            if (!res) {
                TBLSLog.i(TAG, "onPrepared failed!");
            } else {
                TBLSLog.i(TAG, "onPrepared finished!");
                // startLive may already have started sending on a repeated call, and hasPrepared
                // keeps this start from running a second time.
                if (!self.hasPrepared && self.hasInitPush) {
                    TBLSLog.i(TAG, "startSendAudio startSendVideo");
                    self.rtmpEngine.startSendAudio();
                    self.rtmpEngine.startSendVideo();
                    self.hasPrepared = true;
                }
                if (self.mOnTBMediaSDKStateListener != null) {
                    self.setCurTBLSState(TBMediaSDKStateStarted);
                    self.mOnTBMediaSDKStateListener.onTBMediaSDKState(curTBLSState);
                    // Reads the RTMP network level and adapts the bitrate; see
                    // callbackCurrentNetworkStatus.
                    callbackCurrentNetworkStatus();
                }
                if (self.mOnTBMediaSDKStateListener != null) {
                    self.setCurTBLSState(TBMediaSDKStateConnected);
                    self.mOnTBMediaSDKStateListener.onTBMediaSDKState(curTBLSState);
                }
            }

        }
    };

    /**
     * RTMP error mapping, applied only while a network listener is set: codes 18 and 19 report
     * ConnectionRetry, 21 a worse network and 22 Error. Any other code is only logged.
     */
    private TaoLive.OnErrorListener mErrorListener = new TaoLive.OnErrorListener() {

        @Override
        public boolean onError(TaoLive taolive, int what, int extra) {
            TBLSLog.i(TAG, "onError what = ", what, ", extra = ", extra);
            if (self.mOnNetworkStatusListener != null) {
                if (what == 18) {
                    self.setCurTBLSState(TBMediaSDKStateConnectionRetry);
                    if (self.mOnTBMediaSDKStateListener != null) self.mOnTBMediaSDKStateListener.onTBMediaSDKState(curTBLSState);
                } else if (what == 19) {
                    self.setCurTBLSState(TBMediaSDKStateConnectionRetry);
                    if (self.mOnTBMediaSDKStateListener != null) self.mOnTBMediaSDKStateListener.onTBMediaSDKState(curTBLSState);
                } else if (what == 21) {
                    self.setCurNetStatus(TBMediaSDKNetworkWorse);
                    self.mOnNetworkStatusListener.onNetworkStatus(curNetStatus);
                } else if (what == 22) {
                    self.setCurTBLSState(TBMediaSDKStateError);
                    if (self.mOnTBMediaSDKStateListener != null) self.mOnTBMediaSDKStateListener.onTBMediaSDKState(curTBLSState);
                }
            }
            return false;
        }

    };

    /**
     * RTMP info mapping: 58 and 59 report a switch to and away from the software encoder, and 14
     * reports a video frame rate that is too slow.
     */
    private TaoLive.OnInfoListener mInfoListener = new TaoLive.OnInfoListener() {
        @Override
        public boolean onInfo(TaoLive taolive, int what, int extra) {
            TBLSLog.i(TAG, "onInfo what = ", what, ", extra = ", extra);
            if (self.mOnTBMediaSDKStateListener != null) {
                if (what == 58) {
                    self.mOnTBMediaSDKStateListener.onTBLiveEncoderSoftware(true);
                } else if (what == 59) {
                    self.mOnTBMediaSDKStateListener.onTBLiveEncoderSoftware(false);
                } else if (what == 14) {
                    self.mOnTBMediaSDKStateListener.onVideoFpsTooSlow();
                }
            }
            return false;
        }
    };

    /* engine listener */
    private ArtcEngineEventHandler artcEngineEventHandler = new ArtcEngineEventHandler() {
        // RTC engine callbacks, registered in initPush. This one completes a startLive that
        // arrived before the signal channel was ready. It holds the same class lock that startLive
        // takes, so a startLive racing this callback creates the channel from one side only.
        @Override
        public void onSignalChannelAvailable() {
            super.onSignalChannelAvailable();
            synchronized (TBLiveMediaSDKEngineImpl.class) {
                if (!hasPrepared) {
                    hasPrepared = true;
                    if (startOnPrepared) {
                        startOnPrepared = false;
                        artcEngine.setBroadcast(mRtmpUrl);
                        artcEngine.createChannel2(mRoomId, mExtraData);
                    }
                }
            }
        }

        // Joins the channel that was just created and reports Started with the channel id;
        // Connected follows later from onJoinChannelSuccess.
        @Override
        public void onCreateChannelSuccess(String channelId) {
            super.onCreateChannelSuccess(channelId);
            if (self != null && self.artcEngine != null) {
                self.channelString = channelId;
                self.artcEngine.joinChannel2(self.channelString, "", "");
            }
            if (self != null && self.mOnTBMediaSDKStateListener != null) {
                self.setCurTBLSState(TBMediaSDKStateStarted);
                self.mOnTBMediaSDKStateListener.onTBMediaSDKState(curTBLSState);
                self.mOnTBMediaSDKStateListener.onTBMediaSDKLiveChannelId(channelId);
            }

        }

        @Override
        public void onChannelClosed2(String uid, String signalChannelId, int reason, String option, String extension) {
            super.onChannelClosed2(uid, signalChannelId, reason, option, extension);
        }

        @Override
        public void onJoinChannelSuccess(int uid) {
            super.onJoinChannelSuccess(uid);
            if (self.mOnTBMediaSDKStateListener != null) {
                self.setCurTBLSState(TBMediaSDKStateConnected);
                self.mOnTBMediaSDKStateListener.onTBMediaSDKState(curTBLSState);
            }
        }

        @Override
        public void onUserJoinedChannel2(ArtcAttendee attendee, String channelId, String peerId) {
            super.onUserJoinedChannel2(attendee, channelId, peerId);
        }

        // A peer leaving the channel, or going offline in onUserOffline, is reported as
        // VCLinkLiveRemoteEnd with whichever reason fields the engine gives.
        @Override
        public void onUserLeftChannel2(String peerId, int reason, String option, String extension) {
            super.onUserLeftChannel2(peerId, reason, option, extension);
            if (self != null && self.mOnLinkMicEventListener != null) {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("peerId", peerId);
                map.put("reason", reason);
                map.put("option", option);
                map.put("extension", extension);
                self.mOnLinkMicEventListener.handleLinkLiveEvent(VCLinkLiveEvent.VCLinkLiveRemoteEnd, map);
            }
        }

        @Override
        public void onLeaveChannel2(ArtcStats stats, String option, String extension) {
            super.onLeaveChannel2(stats, option, extension);
        }

        @Override
        public void onUserOffline(String uid, int reason) {
            super.onUserOffline(uid, reason);
            if (self != null && self.mOnLinkMicEventListener != null) {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("peerId", uid);
                map.put("reason", reason);
                self.mOnLinkMicEventListener.handleLinkLiveEvent(VCLinkLiveEvent.VCLinkLiveRemoteEnd, map);
            }
        }

        @Override
        public void onError(ArtcErrorEvent artcErrorEvent, int errorCode) {
            super.onError(artcErrorEvent, errorCode);
            // Only one of the two onError overloads reports, as selected by NEW_ERROR_ENABLE from
            // remote config. The check is on both the link-mic and state listeners, and the report
            // goes to the state listener.
            if (self != null && self.mOnLinkMicEventListener != null && self.mOnTBMediaSDKStateListener != null && !NEW_ERROR_ENABLE) {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("reason", artcErrorEvent.toString());
                map.put("errorCode", errorCode);
                self.mOnTBMediaSDKStateListener.onTBMediaSDKError(map);
            }
        }

        @Override
        public void onError(ArtcErrorEventNew artcErrorEvent, int errorCode, String errorMsg) {
            super.onError(artcErrorEvent, errorCode, errorMsg);
            if (self != null && self.mOnLinkMicEventListener != null && self.mOnTBMediaSDKStateListener != null && NEW_ERROR_ENABLE) {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("reason", artcErrorEvent.toString());
                map.put("errorCode", errorCode);
                map.put("errorMsg", errorMsg);
                self.mOnTBMediaSDKStateListener.onTBMediaSDKError(map);
            }
        }

        @Override
        public void onAudioRouteChanged(int routing) {
            super.onAudioRouteChanged(routing);
        }

        @Override
        public void onAudioQuality(int uid, short quality, short delay) {
            super.onAudioQuality(uid, quality, delay);
        }

        // Engine statistics go straight to the state listener.
        @Override
        public void onRtcStats(ArtcStats stats) {
            super.onRtcStats(stats);
            if (mOnTBMediaSDKStateListener != null) {
                mOnTBMediaSDKStateListener.onRtcStats(stats);
            }
        }

        @Override
        public void onLocalVideoStats(LocalVideoStats localVideoStats) {
            super.onLocalVideoStats(localVideoStats);
            TBLSLog.i(TAG, "localVideoStats:" + localVideoStats);
        }

        @Override
        public void onRemoteVideoStats(RemoteVideoStats remoteVideoStats) {
            super.onRemoteVideoStats(remoteVideoStats);
            TBLSLog.i(TAG, "remoteVideoStats:" + remoteVideoStats);
        }

        // An interrupted connection is reported as ConnectionRetry, while onConnectionLost reports
        // Error.
        @Override
        public void onConnectionInterrupted() {
            super.onConnectionInterrupted();
            if (self != null && self.mOnTBMediaSDKStateListener != null) {
                self.setCurTBLSState(TBMediaSDKStateConnectionRetry);
                self.mOnTBMediaSDKStateListener.onTBMediaSDKState(curTBLSState);
            }
        }

        @Override
        public void onConnectionLost() {
            super.onConnectionLost();
            if (self != null && self.mOnTBMediaSDKStateListener != null) {
                self.setCurTBLSState(TBMediaSDKStateError);
                self.mOnTBMediaSDKStateListener.onTBMediaSDKState(curTBLSState);
            }
        }

        // The first local RTC frame cancels the blank-preview timer, in the same way as
        // onPreviewStart from the camera.
        @Override
        public void onFirstLocalVideoFrame(int width, int height) {
            super.onFirstLocalVideoFrame(width, height);
            onFirstFrameSuccess();
        }

        // Reports that remote rendering began; peerId is the stored peer value and uid the one the
        // engine passes in.
        @Override
        public void onFirstRemoteVideoFrame(int width, int height, String uid) {
            super.onFirstRemoteVideoFrame(width, height, uid);

            if (mOnLinkMicEventListener != null) {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("peerId", self.peerUserIdString);
                map.put("width", width);
                map.put("height", height);
                map.put("uid", uid);
                mOnLinkMicEventListener.handleLinkLiveEvent(VCLinkLiveEvent.VCLinkLivePlayViewStartRendering, map);
            }
        }

        @Override
        public void onBlueToothDeviceDisconnected() throws ArtcException {
            super.onBlueToothDeviceDisconnected();
            if (self != null && self.mOnTBMediaSDKStateListener != null) {
                self.mOnTBMediaSDKStateListener.onBlueToothDeviceDisconnected();
            }
        }

        @Override
        public void onBlueToothDeviceconnected() throws ArtcException {
            super.onBlueToothDeviceconnected();
            if (self != null && self.mOnTBMediaSDKStateListener != null) {
                self.mOnTBMediaSDKStateListener.onBlueToothDeviceConnected();
            }
        }

        // Outcome of an outgoing call. A non-zero traceId is reported as VCLinkLiveLocalCallFailed
        // and zero as VCLinkLiveLocalCalling; the stored call and peer values are updated in both
        // cases.
        @Override
        public void onCall2(String uid, String channelId, String callId, int traceId, String option, String extension) throws ArtcException {
            super.onCall2(uid, channelId, callId, traceId, option, extension);
            if (self != null && self.mOnLinkMicEventListener != null) {
                self.callIdString = channelId;
                self.peerUserIdString = callId;
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("peerId", self.peerUserIdString);
                map.put("result", traceId);
                map.put("option", option);
                map.put("extension", extension);
                if (traceId != 0) {
                    self.mOnLinkMicEventListener.handleLinkLiveEvent(VCLinkLiveEvent.VCLinkLiveLocalCallFailed, map);
                } else {
                    self.mOnLinkMicEventListener.handleLinkLiveEvent(VCLinkLiveEvent.VCLinkLiveLocalCalling, map);
                }
            }
        }

        // Incoming call. It stores the three values that respondToLinkLiveCall later sends back,
        // then reports VCLinkLiveLocalCalled with the caller's role.
        @Override
        public void onCalled2(String peerId, String traceId, String callId, int callType, int timeout, int channelProfile, String option, String extension) throws ArtcException {
            super.onCalled2(peerId, traceId, callId, callType, timeout, channelProfile, option, extension);
            if (self != null && self.mOnLinkMicEventListener != null) {
                self.peerChannelString = peerId;
                self.callIdString = traceId;
                self.peerUserIdString = callId;
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("peerId", self.peerUserIdString);
                map.put("peerRole", callType);
                map.put("option", option);
                map.put("extension", extension);
                self.mOnLinkMicEventListener.handleLinkLiveEvent(VCLinkLiveEvent.VCLinkLiveLocalCalled, map);
            }
        }

        @Override
        public void onInvited2(String peerId, String callId, int channelProfile, String option, String extension) throws ArtcException {
            super.onInvited2(peerId, callId, channelProfile, option, extension);
        }

        // The peer's answer to our call: traceId 1 means accepted and any other value rejected.
        @Override
        public void onAnswered2(String peerId, String channelId, String callId, int role, int traceId, String option, String extension) throws ArtcException {
            super.onAnswered2(peerId, channelId, callId, role, traceId, option, extension);
            if (self != null && self.mOnLinkMicEventListener != null) {
                self.callIdString = channelId;
                self.peerUserIdString = callId;
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("peerId", self.peerUserIdString);
                map.put("peerRole", role);
                map.put("option", option);
                map.put("extension", extension);
                self.mOnLinkMicEventListener.handleLinkLiveEvent((traceId == 1 ? VCLinkLiveEvent.VCLinkLiveRemoteAccept : VCLinkLiveEvent.VCLinkLiveRemoteReject), map);
            }
        }

        // Confirms our own answer: accepted 1 reports LocalAccept and any other value LocalReject.
        @Override
        public void onAnswer2(String channelId, String callId, int accepted, String option, String extension) {
            super.onAnswer2(channelId, callId, accepted, option, extension);
            if (self != null && self.mOnLinkMicEventListener != null) {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("peerId", self.peerUserIdString);
                map.put("option", option);
                map.put("extension", extension);
                self.mOnLinkMicEventListener.handleLinkLiveEvent((accepted == 1 ? VCLinkLiveEvent.VCLinkLiveLocalAccept : VCLinkLiveEvent.VCLinkLiveLocalReject), map);
            }
        }

        // Being kicked ends the link. A non-anchor also leaves the RTC channel, while an anchor
        // stays in it.
        @Override
        public void onKicked2(String uid, String channelId, String option, String extension) throws ArtcException {
            super.onKicked2(uid, channelId, option, extension);
            if (self != null && self.mOnLinkMicEventListener != null) {
                self.peerUserIdString = channelId;
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("peerId", self.peerUserIdString);
                map.put("option", option);
                map.put("extension", extension);
                self.mOnLinkMicEventListener.handleLinkLiveEvent(VCLinkLiveEvent.VCLinkLiveRemoteEnd, map);
                if (mRole != Role.ANCHOR) {
                    self.artcEngine.leaveChannel2(option, extension);
                }
            }
        }

        @Override
        public void onCancelCall(String channelId, String callId) throws ArtcException {
            super.onCancelCall(channelId, callId);
        }

        // The peer withdrew its call; this is reported as VCLinkLiveRemoteCancel with only the
        // peer value.
        @Override
        public void onCanceledCall2(String peerId, String traceId, int traceId2, String option, String extension) throws ArtcException {
            super.onCanceledCall2(peerId, traceId, traceId2, option, extension);
            if (self != null && self.mOnLinkMicEventListener != null) {
                self.peerUserIdString = traceId;
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("peerId", self.peerUserIdString);
                self.mOnLinkMicEventListener.handleLinkLiveEvent(VCLinkLiveEvent.VCLinkLiveRemoteCancel, map);
            }
        }

        @Override
        public void onCallTimeout() throws ArtcException {
            super.onCallTimeout();
            if (self != null && self.mOnLinkMicEventListener != null) {
                self.mOnLinkMicEventListener.handleLinkLiveEvent(VCLinkLiveEvent.VCLinkLiveLocalCallTimeOut, null);
            }
        }

        // Quality 2 maps to Worse, 1 to Normal and every other value to Excellent. Unlike the RTMP
        // path, each report reaches the listener whether or not it changed.
        @Override
        public void onLastmileQuality(int quality) throws ArtcException {
            super.onLastmileQuality(quality);
            if (self != null && self.mOnNetworkStatusListener != null) {
                if (2 == quality) {
                    self.setCurNetStatus(TBMediaSDKNetworkWorse);
                } else if (1 == quality) {
                    self.setCurNetStatus(TBMediaSDKNetworkNormal);
                } else {
                    self.setCurNetStatus(TBMediaSDKNetworkExcellent);
                }
                self.mOnNetworkStatusListener.onNetworkStatus(curNetStatus);
            }
        }

        @Override
        public void onCameraSwitchDone(boolean isFacingFront) throws ArtcException {
            super.onCameraSwitchDone(isFacingFront);
        }

        @Override
        public void onChannelIdUpdated(String newChannelId) throws ArtcException {
            super.onChannelIdUpdated(newChannelId);
        }

        // Passes the publishing user's uid to onUserDefinedSei.
        @Override
        public void onUserPublishVideo(String uid) throws ArtcException {
            super.onUserPublishVideo(uid);
            if (mOnTBMediaSDKStateListener != null) {
                mOnTBMediaSDKStateListener.onUserDefinedSei(uid);
            }
        }
    };

    private boolean writeMixDataToSDCard = false;
    /**
     * Audio process callback. For each captured frame, while local media is playing and not muted,
     * it mixes the media audio into the frame in place before handing the frame to
     * mIAudioRecordProcessCallback. In mTaoAudioWorker, microphone audio is stream 1111 and media
     * audio is stream 2222.
     */
    private IArtcExternalAudioProcessCallback iArtcExternalAudioProcessCallback = new IArtcExternalAudioProcessCallback() {
        @Override
        public void onProcessAudioFrame(ArtcExternalAudioProcess.AudioFrame audioFrame) {
            /***************** BGM+URN+MIX START *****************/
            synchronized (TBLiveMediaSDKEngineImpl.this) {
            // The lock on this instance is the one destroyLocalMedia takes, so the mixer and media
            // manager cannot be released in the middle of a frame. The manager starts on the first
            // frame after setLocalMeidaData; if start is interrupted, shouldLoadMedia stays set
            // and the next frame tries again.
            if (shouldLoadMedia && mLocalMediaManager != null) {
                try {
                    mLocalMediaManager.start(10);
                    shouldLoadMedia = false;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            //add to taoaudioworker
            if (mLocalMediaManager != null && mLocalMediaManager.getState() == 4 && mMuteLocalMedia == false
                    && audioFrame.audio_data_len >0) {
                // The microphone stream is added lazily with this frame's format, since that
                // format is only known here. setLocalMeidaData clears the flag so the new mixer
                // gets the stream again, at gain 1.0.
                if(!mAudioRecordAttached) {
                    mTaoAudioWorker.add_stream(1111, audioFrame.sample_per_channel, audioFrame.sample_rate, audioFrame.channels);
                    mTaoAudioWorker.mixer_link_stream(1111, 1, 1.0f);
                    mAudioRecordAttached = true;
                }
                // 喂recorder数据到taoaudioworker
                if(mTaoAudioWorker.stream_bufleft(1111) > audioFrame.audio_data_len/2) {
                    // The count is samples per channel for 16-bit data, so a 320-byte mono frame
                    // pushes 160. The push is skipped when stream_bufleft does not exceed half the
                    // frame's byte length.
                    mTaoAudioWorker.push_stream(1111, audioFrame.audio_data,audioFrame.audio_data_len/2/audioFrame.channels);
                }

                // write mix data to sdcard
                if(audioObserverFile_ == null && writeMixDataToSDCard) {
                    String filePath = String.format("/sdcard/test.pcm");
                    createFileOutputStream(filePath);
                }

                //取mix的数据
                byte[] mixdata = new byte[audioFrame.audio_data_len];
                // The mixed block must be exactly as long as the frame; a short read leaves the
                // frame's own samples untouched and only logs.
                int read = mTaoAudioWorker.get_mixed_data(mixdata, audioFrame.audio_data_len);
                if(read == audioFrame.audio_data_len) {
                    //copy数据到audio_data或者写sdcard
                    if(outputStream != null) {
                        try {
                            outputStream.write(mixdata, 0, mixdata.length);
                            outputStream.flush();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        System.arraycopy(mixdata, 0, audioFrame.audio_data, 0, mixdata.length);
                    }
                } else {
                    Log.e("botang", "-------> get Mix data error");
                }
                // Resumes media audio decoding once stream 2222 has at least 7168 free (3584 * 2).
                // onAudioDataUpdate pauses decoding at 4096 or less, so there is a gap between the
                // pause and resume levels.
                if(mTaoAudioWorker.stream_bufleft( 2222) >= 3584 * 2) {
                    mLocalMediaManager.audioResume();
                }
            }
            }
            /***************** BGM+URN+MIX END *****************/
            // 回调到audioprocess
            if (mIAudioRecordProcessCallback != null) {
                // This listener sees the frame after any mixing above.
                TBLSLog.i(TAG, "onProcessAudioFrame");
                mIAudioRecordProcessCallback.audioRecordSamplesCallback(audioFrame);
            }
        }
    };

    /**
     * Observer and playout callbacks only forward frames to the listeners set through
     * setOnAudioSamplesReady and setOnAudioPlayoutReady.
     */
    private IArtcExternalAudioProcessCallback iArtcExternalAudioObserverCallback = new IArtcExternalAudioProcessCallback() {
        @Override
        public void onProcessAudioFrame(ArtcExternalAudioProcess.AudioFrame audioFrame) {
            if (mIAudioRecordSamplesCallback != null) {
                TBLSLog.i(TAG, "onObserverAudioFrame");
                mIAudioRecordSamplesCallback.audioRecordSamplesCallback(audioFrame);
            }
        }
    };

    private IArtcExternalAudioProcessCallback iArtcExternalPlayoutCallback = new IArtcExternalAudioProcessCallback() {
        @Override
        public void onProcessAudioFrame(ArtcExternalAudioProcess.AudioFrame audioFrame) {
            if (mIAudioPlayoutCallback != null) {
                TBLSLog.i(TAG, "onPlayoutCallbackAudioFrame");
                mIAudioPlayoutCallback.audioRecordSamplesCallback(audioFrame);
            }
        }
    };

    /**
     * Mixer shared by the audio process callback and the media listener; each loadLocal replaces
     * it and destroyLocalMedia disposes of it.
     */
    TaoAudioWorker mTaoAudioWorker;
    private float mLocalMediaMatrix[] = new float[16];
    private IAudioRecordSamplesCallback mIAudioPlayoutCallback;
    private IAudioRecordSamplesCallback mIAudioRecordSamplesCallback;
    private IAudioRecordSamplesCallback mIAudioRecordProcessCallback;
    private int mLocalAudioChannelCount = -1;
    private int mLocalAudioSampleRate = -1;
    /**
     * mOesBase orders the two sources drawFrameV2 passes when mixing local media: true passes the
     * camera texture first and the media texture second, false the reverse.
     */
    boolean mOesBase = false;
    /**
     * shouldLoadMedia asks the next audio process callback to start the media manager.
     */
    boolean shouldLoadMedia = false;
    boolean mMuteLocalMedia = false;
    /**
     * Whether stream 2222 (media) and stream 1111 (microphone) have already been added to the
     * current mixer.
     */
    private boolean mAudioMediaAttached = false;
    private boolean mAudioRecordAttached = false;
    FileOutputStream outputStream;
    File audioObserverFile_;
    private LocalMediaManager mLocalMediaManager;

    /**
     * Recreates the file empty, deleting any earlier one, and opens a stream on it; failures are
     * only logged and leave outputStream null.
     */
    private void createFileOutputStream(String audioObserverFileString) {
        audioObserverFile_ = new File(audioObserverFileString);
        try {
            if (!audioObserverFile_.exists()) {
                audioObserverFile_.createNewFile();
            } else {
                audioObserverFile_.delete();
                audioObserverFile_.createNewFile();
            }
            if (audioObserverFile_.isFile()) {
                outputStream = new FileOutputStream(audioObserverFile_);
                ArtcLog.e(TAG, "createFileOutputStream write to file:" + audioObserverFileString);
            }
        } catch (Exception e) {
            ArtcLog.e(TAG, "createFileOutputStream:", e.getMessage());
        }
    }

    /**
     * Clears the mix flags before loadLocal builds a new mixer and manager, so both streams are
     * added again. Playback starts from the next audio process callback, not here.
     */
    @Override
    public void setLocalMeidaData(String source, boolean oesBase) {
        shouldLoadMedia = true;
        mAudioMediaAttached = false;
        mAudioRecordAttached = false;
        mMuteLocalMedia = false;
        loadLocal(source);
        mOesBase = oesBase;
    }

    @Override
    public void changeLocalMediaBase() {
        mOesBase = !mOesBase;
    }

    @Override
    public boolean isCameraBase() {
        return mOesBase;
    }

    /**
     * Toggles playback: state 5 resumes and state 4, which isLocalMediaPlaying treats as playing,
     * pauses. Any other state is left alone.
     */
    @Override
    public void changeLocalMediaState() {
        if(mLocalMediaManager != null) {
            if (mLocalMediaManager.getState() == 5) {
                mLocalMediaManager.resume();
            } else if (mLocalMediaManager.getState() == 4) {
                mLocalMediaManager.pause();
            }
        }
    }

    @Override
    public boolean isLocalMediaPlaying() {
        return mLocalMediaManager==null?false:mLocalMediaManager.getState() == 4;
    }

    @Override
    public void resumeLocalMedia() {
        if(mLocalMediaManager != null){
            mLocalMediaManager.resume();
        }
    }

    /**
     * Clearing both mixer streams drops queued samples, so they are not mixed after the pause.
     */
    @Override
    public void pauseLocalMedia() {
        if(mLocalMediaManager != null){
            mLocalMediaManager.pause();
        }
        if (mTaoAudioWorker != null) {
            mTaoAudioWorker.stream_cleardata(1111);
            mTaoAudioWorker.stream_cleardata(2222);
        }
    }

    /**
     * Muting also flushes both streams; unmuting only flips the flag, and the streams refill from
     * new data.
     */
    @Override
    public void changeLocalMediaMute() {
        mMuteLocalMedia = !mMuteLocalMedia;
        if (mMuteLocalMedia && mTaoAudioWorker != null) {
            mTaoAudioWorker.stream_cleardata(1111);
            mTaoAudioWorker.stream_cleardata(2222);
        }
    }

    @Override
    public boolean isMuteLocalMedia() {
        return mMuteLocalMedia;
    }

    /**
     * Synchronized on the instance, like the mixing block in the audio callback, so a frame in
     * progress finishes before the mixer is disposed of.
     */
    @Override
    public synchronized void destroyLocalMedia() {
        if(mLocalMediaManager != null) {
            mLocalMediaManager.release();
            mLocalMediaManager = null;
        }
        if(mTaoAudioWorker != null) {
            mTaoAudioWorker.stream_cleardata(1111);
            mTaoAudioWorker.stream_cleardata(2222);
            mTaoAudioWorker.dispose();
            mTaoAudioWorker = null;
        }
    }

    public interface OnAACEventListener {
        void onAacComplate(String path);
    }
    /**
     * Has no effect until setLocalMeidaData has created a media manager; the same holds for
     * setOnAACEventListener.
     */
    @Override
    public void encodeAAC(String path) {
        if(mLocalMediaManager != null)
            mLocalMediaManager.setAACSource(path);
    }
    @Override
    public void setOnAACEventListener(OnAACEventListener listener) {
        if(mLocalMediaManager != null)
            mLocalMediaManager.setAACEventListener(listener);
    }

    private void loadLocal(String source) {
        // Each load replaces both the audio mixer and the media manager. Both old instances are
        // released first through destroyLocalMedia.
        destroyLocalMedia();
        // The mixer exists before the manager's listener is set, because onAudioDataUpdate pushes
        // into it.
        mTaoAudioWorker = new TaoAudioWorker(48000, 1, 480);

        mLocalMediaManager = new LocalMediaManager();

        mLocalMediaManager.setListener(new OnLocalMediaListener() {
            @Override
            public void onVideoFormatChange(MediaFormat format) {
            }

            @Override
            public void onVideoDataUpdate(long presentationTimeUs) {
            }

            // Channel count and sample rate of the decoded audio. Stream 2222 is added with these
            // values; until this callback arrives they are -1.
            @Override
            public void onAudioFormatChange(MediaFormat format) {
                if (format != null) {
                    mLocalAudioChannelCount = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                    mLocalAudioSampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                }
            }

            @Override
            public void onAudioDataUpdate(ByteBuffer buffer, MediaCodec.BufferInfo bufferInfo) {
                // Empty buffers are skipped. Data is copied out only while stream 2222 has more
                // than 4096 free; otherwise media audio decoding pauses until the audio callback
                // resumes it.
                if (buffer.limit() - buffer.position() > 0) {
                    //add audio
                    if(!mAudioMediaAttached){
                        mTaoAudioWorker.add_stream(2222, 1024, mLocalAudioSampleRate, mLocalAudioChannelCount);
                        mTaoAudioWorker.mixer_link_stream(2222, 1, 0.8f);
                        mAudioMediaAttached = true;
                    }
                    if(mAudioMediaAttached && !mMuteLocalMedia) {
                        if(mTaoAudioWorker.stream_bufleft(2222) > 4096) {
                            byte[] data = new byte[buffer.limit() - buffer.position()];
                            buffer.get(data, 0, buffer.limit() - buffer.position());
                            // Frames per channel for 16-bit samples; for example 4096 bytes of
                            // stereo gives 1024.
                            mTaoAudioWorker.push_stream(2222, data, data.length / 2 / mLocalAudioChannelCount);
                        } else {
                            mLocalMediaManager.audioPause();
                        }
                    }
                }
            }

            // When media audio finishes, both mixer streams are flushed.
            @Override
            public void onAudioFinish(boolean isEnd) {
                if(mTaoAudioWorker != null) {
                    mTaoAudioWorker.stream_cleardata(1111);
                    mTaoAudioWorker.stream_cleardata(2222);
                }
            }

        });
        // The media decodes its video into mMediaTextureId and loops. A failing data source is
        // only logged, leaving a manager whose state drawFrameV2 checks.
        try {
            mLocalMediaManager.setDataSource(source);
            mLocalMediaManager.setLooping(true);
            mLocalMediaManager.prepare(mMediaTextureId);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the render thread. A frame is kept only while link live is on. A null frame, posted
     * when the secondary capturer stops, clears remoteFrame so the processor stops mixing the
     * peer. The planes and strides arrays are reused across frames.
     */
    private void onRemoteFrame(Frame frame) {
        if (frame == null || mIsStartLinklive) {
            remoteFrame = frame;
            if (frame != null) {
                if (remotePlanes == null) {
                    remotePlanes = new ByteBuffer[3];
                }
                remotePlanes[0] = frame.dataY;
                remotePlanes[1] = frame.dataU;
                remotePlanes[2] = frame.dataV;
                if (remoteStrides == null) {
                    remoteStrides = new int[3];
                }
                remoteStrides[0] = frame.strideY;
                remoteStrides[1] = frame.strideU;
                remoteStrides[2] = frame.strideV;
                renderRemote();
            }
        }
    }

    /**
     * Runs on the render thread for the remote view's SurfaceHolder. A null surface clears the
     * drawer coordinates, so renderRemote rebuilds the crop for the next surface.
     */
    private void onBindRemote(Bundle bundle) {
        Surface surface = bundle.getParcelable("surface");
        if (surface != null) {
            remoteWidth = bundle.getInt("width");
            remoteHeight = bundle.getInt("height");
            mRenderToRemoteSurface.setScreenSize(remoteWidth, remoteHeight);
        } else {
            mRemoteDrawer.setCoordinate(null);
        }
        mRenderToRemoteSurface.setSurface(surface);
    }

    /**
     * Runs on the render thread. With the context current, it releases the old preview EGL
     * surface, makes one for the new view surface and gives the processor the view size. The
     * listener gets both created and changed on every change.
     */
    private void onSurfaceChanged(Bundle bundle) {
        if (mEglManager != null) {
            Surface surface = bundle.getParcelable("surface");
            int format = bundle.getInt("format");
            int width = bundle.getInt("width");
            int height = bundle.getInt("height");
            mEglManager.makeEGLContext();
            if (mEglSurface != null) {
                mEglManager.releaseEGLSurface(mEglSurface);
                mEglSurface = null;
            }
            mEglSurface = mEglManager.makeEGLSurface(surface);

            if (mTbLiveMediaFrameProcess != null) {
                mTbLiveMediaFrameProcess.setSurfaceSize(width, height);
            }
            mEglManager.releaseEGLContext();
            // Set only once the new surface exists, so drawFrameV2 never targets a surface still
            // being built.
            eglSurfaceAvailable = true;

            if (mOnEglSurfaceEventListener != null) {
                mOnEglSurfaceEventListener.eglSurfaceCreated(mEglSurface);
                mOnEglSurfaceEventListener.eglSurfaceChanged(mEglSurface, format, width, height);
            }
        }
    }

    static {
        Dog.watch(30, "com.taobao.android:artc_engine_aar");
        Dog.watch(29, "com.taobao.android:tbmediasdk");
        Dog.watch(31, "com.taobao.android:taopai_sdk");
    }

    /**
     * Init part.
     */
    public TBLiveMediaSDKEngineImpl(Context context, TBLSConfig tbLSConfig, OnNetworkStatusListener onNetworkStatusListener, OnTBMediaSDKStateListener onTBMediaSDKStateListener, OnLinkMicEventListener onLinkMicEventListener, boolean useTBLiveMediaFrameProcess2) {
        // Reads remote-config values, picks the preview size from the video definition, and
        // creates and configures the camera client. It then starts the render thread, builds the
        // frame processor and the three renderers, and creates the two OES textures. The push
        // engine is created later, in initPushStreamEngine.
        super();

        TBLSLog.i(TAG, "Create TBMediaSDKEngineImpl, tbLSConfig.videoDefinition:", tbLSConfig.getVideoDefinition());

        try {
            MSG_TIME_BLANK = Integer.parseInt(OrangeConfig.getInstance().getConfig("taolive", "checkBlankTime", "1000"));
        } catch (Throwable e) {
            e.printStackTrace();
        }

        try {
            NEW_ERROR_ENABLE = Boolean.parseBoolean(OrangeConfig.getInstance().getConfig("taolive", "newErrorEnable", "true"));
        } catch (Throwable e) {
            e.printStackTrace();
        }

        ArtcLog.setPrintLog(true);
        ArtcLog.setUseTlog(true);

        Log.e("bichen", "test");

        // Low definition uses 352x288 and high definition 1280x720. The default is 640x368, raised
        // to 1280x720 when util.checkIsCameraSupport(640, 480) returns false.
        if (tbLSConfig.getVideoDefinition() == TBConstants.VideoDefinition.LowDefinition) {
            mPreviewWidth = 352;
            mPreviewHeight = 288;
        } else if (tbLSConfig.getVideoDefinition() == TBConstants.VideoDefinition.HighDefinition) {
            mPreviewWidth = 1280;
            mPreviewHeight = 720;
            mIs720p = true;
        } else {
            mPreviewWidth = 640;
            mPreviewHeight = 368;
            if (util.checkIsCameraSupport(640, 480) == false) {
                mPreviewWidth = 1280;
                mPreviewHeight = 720;
                mIs720p = true;
            }
        }
        isLandscapeLiving = tbLSConfig.getIsLandscape();
        isUseHWEncoder = tbLSConfig.getIsEnableHwcode();
        mRole = tbLSConfig.getRole();

        appKey = tbLSConfig.getAppKey();
        serviceName = tbLSConfig.getServiceName();
        deviceId = tbLSConfig.getDeviceId();
        localUserId = tbLSConfig.getLocalUserId();
        accsBindUserId = tbLSConfig.getAccsBindUserId();
        env = tbLSConfig.getEnv();
        callTimeoutSec = tbLSConfig.getCallTimeoutSec();
        isFrontCamera = tbLSConfig.getPreferFrontCamera();

        mOnNetworkStatusListener = onNetworkStatusListener;
        mOnTBMediaSDKStateListener = onTBMediaSDKStateListener;
        mOnLinkMicEventListener = onLinkMicEventListener;

        mContext = context;

        // Devices whose model is not in the configured list run the camera client in v1-only mode.
        String whiteList = OrangeConfig.getInstance().getConfig("taolive", "camera2ModelWhiteList", "[\"OPPO R9s\"]");
        isCameraV1Only = !AndroidUtils.isInList(Build.MODEL, whiteList);

        mTPCameraInstance = Sessions.newCameraClient(mContext, this, isCameraV1Only);
        mTPCameraInstance.setRecordingHint(false);
        // The video strategy gets the landscape preview width, for example 1280 for high
        // definition.
        mTPCameraInstance.setVideoStrategy(new DefaultVideoStrategy(mPreviewWidth));
        mTPCameraInstance.setPreviewCaptureObserver(this);

        if (mTPCameraInstance.hasFrontFacingCamera()) {
            // facing 0 is the front camera, 1 the back camera
            mTPCameraInstance.setFacing(isFrontCamera ? 0 : 1);
        }

        mEglManager = new EglManager();
        mRenderHandlerThread = new HandlerThread("Renderer Thread");
        mRenderHandlerThread.start();
        // Dispatches render-thread work, so every handler method below runs on that one thread.
        mRenderHandler = new Handler(mRenderHandlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_INIT:
                        initEGLV2();
                        break;
                    case MSG_RENDER:
                        drawFrameV2();
                        break;
                    case MSG_BIND:
                        bind();
                        break;
                    case MSG_BINDPUSH:
                        mRenderToPushSurface.setSurface(pushSurface);
                        break;
                    case MSG_BINDLINKLIVE:
                        Surface surface = (Surface) msg.obj;
                        // Binding is skipped when the capturer hands back the surface already
                        // bound.
                        if (surface != linkliveSurface) {
                            linkliveSurface = surface;
                            mRenderToLinkliveSurface.setSurface(surface);
                        }
                        break;
                    case MSG_BINDREMOTE:
                        onBindRemote((Bundle) msg.obj);
                        break;
                    case MSG_REMOTE_FRAME:
                        onRemoteFrame((Frame) msg.obj);
                        break;
                    case MSG_DESTROY:
                        releaseRenderRes();
                        break;
                    case MSG_SURFACE_CHANGED:
                        onSurfaceChanged((Bundle) msg.obj);
                        break;
                    // Only the flag changes; drawFrameV2 then stops drawing into the old EGL
                    // surface.
                    case MSG_SURFACE_DESTROYED:
                        eglSurfaceAvailable = false;
                        if (mOnEglSurfaceEventListener != null) {
                            mOnEglSurfaceEventListener.eglSurfaceDestroyed(mEglSurface);
                        }
                        break;
                }
            }
        };

        // Either processor variant is created with portrait dimensions (height, width).
        if (useTBLiveMediaFrameProcess2) {
            mTbLiveMediaFrameProcess = new TBLiveMediaFrame2Process(mContext, mPreviewHeight, mPreviewWidth);
            Log.e("botang", "race2.0-------->");
        } else {
            mTbLiveMediaFrameProcess = new TBLiveMediaFrameProcess(mContext, mPreviewHeight, mPreviewWidth);
            Log.e("botang", "race1.0-------->");
        }
        // The push and link-live renderers share the preview EGL manager. The link-live target is
        // half size in each direction, for example 360x640 for 720p.
        mRenderToPushSurface = new RenderToSurface(mEglManager);
        mPushDrawer = new Drawer();
        mRenderToPushSurface.setDrawer(mPushDrawer);
        mRenderToPushSurface.setScreenSize(mPreviewHeight, mPreviewWidth);
        mPushDrawer.setCoordinate(GLCoordinateUtil.createSquareVtx());
        mRenderToLinkliveSurface = new RenderToSurface(mEglManager);
        mLinkliveDrawer = new Drawer();
        mRenderToLinkliveSurface.setDrawer(mLinkliveDrawer);
        mRenderToLinkliveSurface.setScreenSize(mPreviewHeight / 2, mPreviewWidth / 2);
        mLinkliveDrawer.setCoordinate(GLCoordinateUtil.createSquareVtx());
        // The remote renderer and drawer are built with false, and renderRemote feeds the drawer
        // YUV planes rather than a texture id.
        mRenderToRemoteSurface = new RenderToSurface(mEglManager, false);
        mRemoteDrawer = new Drawer(false);
        mRenderToRemoteSurface.setDrawer(mRemoteDrawer);

        // Textures can only be created with an EGL context current, so the context is taken and
        // released around them.
        mEglManager.makeEGLContext();
        mOESTextureId = RaceUtil.createTexture2D(true);
        mMediaTextureId = RaceUtil.createTexture2D(true);
        mEglManager.releaseEGLContext();

        mSurfaceTextureHolder = new SurfaceTextureHolder();
        // MSG_INIT is queued before any bind or render message, so initEGLV2 runs first on the
        // render thread.
        mRenderHandler.sendEmptyMessage(MSG_INIT);

        initHandler();
    }

    /**
     * Builds the RTMP config from the constructor values, with width and height swapped to
     * portrait: a 1280x720 preview gives 720x1280. The bitrate comes from remote config, default
     * 700000, or 1500000 when the portrait width is 720. A parse failure keeps the defaults.
     */
    private void initTBLSConfig() {
        rtmpConfig = new TaoLive.TaoLiveConfig();
        rtmpConfig.appKey = appKey;
        rtmpConfig.serviveName = serviceName;
        rtmpConfig.deviceId = deviceId;
        rtmpConfig.localUserId = localUserId;
        rtmpConfig.dataDir = 1;
        rtmpConfig.mediaType = 3;
        rtmpConfig.isLandscape = isLandscapeLiving ? 1 : 0;
        rtmpConfig.videoWidth = mPreviewHeight;
        int rtmpVideoBitrate = 700 * 1000;
        int rtmp720VideoBitrate = 1500 * 1000;
        try {
            rtmpVideoBitrate = Integer.parseInt(OrangeConfig.getInstance().getConfig("taolive", "rtmpVideoBitrate", "700000"));
            rtmp720VideoBitrate = Integer.parseInt(OrangeConfig.getInstance().getConfig("taolive", "rtmp720VideoBitrate", "1500000"));
        } catch (Throwable e) {
        }
        rtmpConfig.videoBitrate = rtmpVideoBitrate;

        if (mPreviewHeight == 720) {
            rtmpConfig.videoBitrate = rtmp720VideoBitrate;
        }
        rtmpConfig.videoHeight = mPreviewWidth;
    }

    /**
     * Snapshot from the frame processor; null when there is no processor.
     */
    @Override
    public Bitmap getLastPreviewFrame() throws ArtcException {
        return mTbLiveMediaFrameProcess != null ? mTbLiveMediaFrameProcess.takeSnapshot() : null;
    }

    /**
     * Creates the local SurfaceView once and adds it at index 0, behind the layout's other
     * children, filling it (-1 is MATCH_PARENT). It then reports PreviewStarted. The view's holder
     * callbacks drive the preview EGL surface.
     */
    private void newSurfaceViewRendererAndReBindPreview() {
        if (localSurfaceView == null) {
            localSurfaceView = new SurfaceView(mContext);
            localSurfaceView.getHolder().addCallback(this);
            if (localSurfaceLayout != null) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
                localSurfaceLayout.addView(localSurfaceView, 0, params);
            }
        }
        setCurTBLSState(TBMediaSDKStatePreviewStarted);
        if (mOnTBMediaSDKStateListener != null) {
            mOnTBMediaSDKStateListener.onTBMediaSDKState(curTBLSState);
        }
    }

    /**
     * Runs once, until deInitPush or the RTMP branch of stopLive clears hasInitPush. For RTMP it
     * initialises the engine and config, opening the dummy camera if preview already runs. For RTC
     * it resets and initialises the engine with external audio processing and external video in
     * and out, sets profiles by role, and wires both external capturers to the render thread.
     */
    private void initPush() {
        if (hasInitPush) {
            return;
        }

        TBLSLog.i(TAG, "initPush", "TaobaoLiveStream sdk version", "1.0.2");

        hasStartedLiving = false;
        hasPrepared = false;
        if (rtmpEngine != null) {

            TBLSLog.i(TAG, "initTBMediaSDKEngine enter!");
            rtmpEngine.init(false);

            initTBLSConfig();

            if (rtmpEngine.setConfig(rtmpConfig) != 0) {
                TBLSLog.e(TAG, "rtmpEngine.setConfig error");
            }

            if (hasStartedPreview) {
                rtmpEngine.openCameraDummy(isFrontCamera ? 1 : 0, mPreviewWidth, mPreviewHeight, isLandscapeLiving);
            }
        } else if (artcEngine != null) {
            mAccsUnregisted = false;
            initTBLSConfig();
            // Uninitialising first resets the engine before the handler is registered and the new
            // config applied.
            artcEngine.unInitialize();
            artcEngine.registerHandler(artcEngineEventHandler);

            externalAudioProcess = new ArtcExternalAudioProcess();
            // Audio callbacks are delivered at 16 kHz; the microphone mixer stream takes its
            // format from each frame.
            externalAudioProcess.setTargetSampleRate(16000);
            externalAudioProcess.setObserverCallback(iArtcExternalAudioObserverCallback);
            externalAudioProcess.setProcessCallback(iArtcExternalAudioProcessCallback);
            externalAudioProcess.setPlayoutCallback(iArtcExternalPlayoutCallback);

            ArtcConfig.Builder configBuilder = new ArtcConfig.Builder().setAppKey(rtmpConfig.appKey)
                    .setEnvironment(env)
                    .setServiceName(rtmpConfig.serviveName).setLocalUserId(rtmpConfig.localUserId).setCallTimeoutSec(callTimeoutSec).setUseExternalVideoDevice(true, true).setPreferBlueTooth(true).setCheckAccsConnection(false).setAudioExternalProcess(externalAudioProcess);
            artcEngine.initialize(configBuilder.build());
            artcEngine.setEnableSpeakerphone(true);
            artcEngine.registUser(rtmpConfig.localUserId);
            // Anchors use the broadcast profile, every other role the communication profile.
            ArtcChannelProfile profile = ArtcChannelProfile.ARTC_CHANNEL_PROFILE_COMMUNICATION;
            if (mRole == Role.ANCHOR) {
                profile = ArtcChannelProfile.ARTC_CHANNEL_PROFILE_BROADCAST;
            }
            artcEngine.setChannelProfile(profile, true);
            if (profile == ArtcChannelProfile.ARTC_CHANNEL_PROFILE_CONFERENCE) {
                artcEngine.setTransportProfile(ArtcMediaType.AMT_AUDIO, ArtcTransportProfile.ATP_SEND_RECV);
                artcEngine.setTransportProfile(ArtcMediaType.AMT_VIDEO, ArtcTransportProfile.ATP_SEND_ONLY);
            }
            // 720p capture uses the 720p profile; otherwise anchors and other roles get different
            // 360p profiles.
            if (mIs720p) {
                artcEngine.setVideoProfile(ArtcVideoProfile.ARTC_VIDEO_PROFILE_720P_20FPS, isLandscapeLiving);
            } else {
                artcEngine.setVideoProfile(mRole == Role.ANCHOR ? ArtcVideoProfile.ARTC_VIDEO_PROFILE_360P_20FPS : ArtcVideoProfile.ARTC_VIDEO_PROFILE_360P2_20FPS, isLandscapeLiving);
            }
            IArtcExternalVideoCapturer externalCapture = artcEngine.getExternalVideoCapture();
            if (externalCapture != null) {
                // Primary capturer at full portrait size. Once it is ready, its input surface is
                // bound as the push target on the render thread. Its start and stop gate pushing
                // in drawFrameV2, and its mix mode picks the pushed texture.
                externalCapture.setObserver(IArtcExternalVideoCapturer.CapturerType.PRI, new IArtcExternalVideoCapturer.Observer() {
                    @Override
                    public void onExternalVideoCaptureInitialized() {
                        IArtcExternalVideoCapturer capturer = artcEngine.getExternalVideoCapture();
                        if (capturer != null) {
                            pushSurface = capturer.getSurface(IArtcExternalVideoCapturer.CapturerType.PRI);
                            mRenderHandler.sendEmptyMessage(MSG_BINDPUSH);
                        }
                    }

                    @Override
                    public void onExternalVideoCaptureStarted() {
                        mIsStartCapture = true;
                    }

                    @Override
                    public void onExternalVideoCaptureStopped() {
                        mIsStartCapture = false;
                    }

                    @Override
                    public void onExternalVideoCaptureMixMode(IArtcExternalVideoCapturer.MixMode mixMode) {
                        mMixMode = mixMode;
                    }
                });
                externalCapture.setVideoSize(IArtcExternalVideoCapturer.CapturerType.PRI, mPreviewHeight, mPreviewWidth);
                // Secondary capturer at half size, fed the scaled texture during link live.
                // Stopping clears mIsStartLinklive, drops queued remote frames and posts a null
                // frame, so the stored remote frame is cleared on the render thread.
                externalCapture.setObserver(IArtcExternalVideoCapturer.CapturerType.SUB, new IArtcExternalVideoCapturer.Observer() {
                    @Override
                    public void onExternalVideoCaptureInitialized() {
                        IArtcExternalVideoCapturer capturer = artcEngine.getExternalVideoCapture();
                        if (capturer != null) {
                            Surface linkliveSurface = capturer.getSurface(IArtcExternalVideoCapturer.CapturerType.SUB);
                            Message linkliveSurfaceMsg = Message.obtain(mRenderHandler, MSG_BINDLINKLIVE, linkliveSurface);
                            mRenderHandler.sendMessage(linkliveSurfaceMsg);
                        }
                    }

                    @Override
                    public void onExternalVideoCaptureStarted() {
                        mIsStartLinklive = true;
                    }

                    @Override
                    public void onExternalVideoCaptureStopped() {
                        mIsStartLinklive = false;
                        mRenderHandler.removeMessages(MSG_REMOTE_FRAME);
                        Message msg = Message.obtain(mRenderHandler, MSG_REMOTE_FRAME, null);
                        mRenderHandler.sendMessage(msg);
                    }

                    @Override
                    public void onExternalVideoCaptureMixMode(IArtcExternalVideoCapturer.MixMode mixMode) {

                    }
                });
                externalCapture.setVideoSize(IArtcExternalVideoCapturer.CapturerType.SUB, mPreviewHeight / 2, mPreviewWidth / 2);
            }

            IArtcExternalVideoRender externalRender = artcEngine.getExternalVideoRender();
            if (externalRender != null) {
                // Remote frames then arrive through onFrame on this object.
                externalRender.setObserver(this);
            }

            if (hasStartedPreview) {
                artcEngine.startPreview();
            }
        }

        // Set last, so hasInitPush and self are only seen as set once setup has finished.
        hasInitPush = true;
        self = this;
    }

    // release the GL resources and quit the render thread
    private void releaseRenderRes() {
        // Runs on the render thread from MSG_DESTROY. Releasing the processor and deleting the
        // texture need the context current. The SurfaceTexture listener is cleared before release
        // so it posts no further render messages, and quitting the thread ends the render loop.
        if (mEglManager != null) {
            mEglManager.makeEGLContext();
            if (mTbLiveMediaFrameProcess != null) {
                mTbLiveMediaFrameProcess.release();
            }
            GLCommonUtil.deleteGLTexture(mOESTextureId);
            mSurfaceTextureHolder.setSurfaceTexture(null);
            mSurfaceTextureHolder = null;
            if (mOESSurfaceTexture != null) {
                mOESSurfaceTexture.setOnFrameAvailableListener(null);
                mOESSurfaceTexture.release();
                mOESSurfaceTexture = null;
            }
            mEglManager.releaseEGLContext();
            mEglManager.release();
            mEglManager = null;
        }
        mRenderHandlerThread.quit();
    }

    /**
     * Processor setup needs the GL context, so it runs on the render thread with the context
     * current.
     */
    private void initEGLV2() {
        if (mEglManager != null) {
            mEglManager.makeEGLContext();
            mTbLiveMediaFrameProcess.initRaceEngineV2(mContext);
            mEglManager.releaseEGLContext();
        }
    }

    /**
     * Only enables drawing in drawFrameV2; detachEGLSurface disables it again.
     */
    @Override
    public void attachEGLSurface(EGLSurface eglSurface) {
        liveRenderOn = true;
    }

    @Override
    public void detachEGLSurface() {
        liveRenderOn = false;
    }

    /**
     * Binds the camera output to a new SurfaceTexture on the render thread.
     */
    @Override
    public void attachSurfaceHolder() {
        mRenderHandler.sendEmptyMessage(MSG_BIND);
    }

    /**
     * RTMP or default mode creates the RTMP engine and drops the RTC one; RTP mode does the
     * reverse. The local user id and extra data change only when non-empty, while the service name
     * is always replaced. initPush does nothing if push is already initialised.
     */
    @Override
    public void initPushStreamEngine(TBPushConfig pushConfig) {
        if (rtmpEngine == null && (pushConfig.getPushStreamMode() == TBConstants.PushStreamMode.MODE_RTMP || pushConfig.getPushStreamMode() == TBConstants.PushStreamMode.MODE_DEFAULT)) {
            artcEngine = null;
            rtmpEngine = new TaoLive(mContext, mContext.getApplicationContext());
            rtmpEngine.setOnPreparedListener(mPreparedListener);
            rtmpEngine.setOnErrorListener(mErrorListener);
            rtmpEngine.setOnInfoListener(mInfoListener);
        }
        if (artcEngine == null && pushConfig.getPushStreamMode() == TBConstants.PushStreamMode.MODE_RTP) {
            rtmpEngine = null;
            artcEngine = ArtcEngine.create(mContext);
        }
        if (!TextUtils.isEmpty(pushConfig.getLocalUserId())) {
            localUserId = pushConfig.getLocalUserId();
        }
        if (!TextUtils.isEmpty(pushConfig.getExtraData())) {
            mExtraData = pushConfig.getExtraData();
        }
        serviceName = pushConfig.getServiceName();
        initPush();
    }

    /**
     * Registers this object again for preview images; the constructor already does so once.
     */
    @Override
    public void setPreviewReceiver() {
        if (mTPCameraInstance != null) {
            mTPCameraInstance.setPreviewCaptureObserver(this);
        }
    }

    /**
     * Runs on the render thread (MSG_BIND), from attachSurfaceHolder and again after a
     * blank-preview timeout. A new SurfaceTexture on the same OES texture is registered with the
     * camera before the old one is released, and the blank-preview timer restarts.
     */
    public void bind() {
        // Facing 0 is the front camera, so the flag follows the camera client's real facing.
        isFrontCamera = 0 == mTPCameraInstance.getFacing();
        SurfaceTexture oldSurfaceTexture = mOESSurfaceTexture;
        mOESSurfaceTexture = new SurfaceTexture(mOESTextureId);
        mOESSurfaceTexture.setDefaultBufferSize(mPreviewHeight, mPreviewWidth);
        mOESSurfaceTexture.setOnFrameAvailableListener(this);
        mSurfaceTextureHolder.setSurfaceTexture(mOESSurfaceTexture);
        mTPCameraInstance.addOutputTarget(mSurfaceTextureHolder);
        if (oldSurfaceTexture != null) {
            oldSurfaceTexture.setOnFrameAvailableListener(null);
            oldSurfaceTexture.release();
        }
        //初始化白屏检测
        checkBlank();
    }

    /**
     * Render-thread frame step. It latches the camera frame and runs the processor into the
     * preview surface, mixing in local media or the remote peer when present. While capture is
     * started and live, it draws the chosen output texture into the push surface and reports the
     * preprocessing time. During link live with a scale mode, it also draws the scaled texture for
     * the secondary capturer.
     */
    private void drawFrameV2() {

        if (mEglSurface == null || !liveRenderOn) {
            return;
        }
        EglManager eglManager = mEglManager;
        if (eglManager == null) {
            return;
        }
        mEglManager.makeEGLContext();
        try {
            // updateTexImage needs the context that owns mOESTextureId to be current. The new
            // transform goes to both push drawers, and an exception here skips the frame.
            if(mOESSurfaceTexture != null) {
                mOESSurfaceTexture.updateTexImage();
                mOESSurfaceTexture.getTransformMatrix(transformMatrix);
                mPushDrawer.setTextureMatrix(transformMatrix);
                mLinkliveDrawer.setTextureMatrix(transformMatrix);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mEglManager.releaseEGLContext();
            return;
        }

        GLES20.glClearColor(0f, 0f, 0f, 0f);
        GLES20.glClear(GL10.GL_COLOR_BUFFER_BIT);

        // The frame is latched before this check, so the camera's SurfaceTexture keeps consuming
        // frames while the view surface is gone.
        if (!eglSurfaceAvailable) {
            mEglManager.releaseEGLContext();
            return;
        }
        // Timing for preCostMs starts here and covers processing plus the push draw.
        mFrameTimestamp = SystemClock.uptimeMillis();
        try {
            mEglManager.makeCurrentSurface(mEglSurface);
        } catch (Exception e) {
            e.printStackTrace();
            mEglManager.releaseEGLContext();
            return;
        }
        GLES20.glClearColor(0f, 0f, 0f, 0f);
        GLES20.glClear(GL10.GL_COLOR_BUFFER_BIT);

        // Local media in state 4 or 5 takes the place of the remote-peer path: its frame is
        // latched and mixed with the camera in the order set by mOesBase. Otherwise the camera is
        // processed with the remote planes, with size 0 when there is no remote frame.
        if (mLocalMediaManager != null && (mLocalMediaManager.getState() == 4
                || mLocalMediaManager.getState() == 5)) {
            mLocalMediaManager.getSurfaceTexture().updateTexImage();
            mLocalMediaManager.getSurfaceTexture().getTransformMatrix(mLocalMediaMatrix);
            if (mOesBase) {
                mTbLiveMediaFrameProcess.preOesMediaMixProcess(mPreviewHeight, mPreviewWidth, mOESTextureId, transformMatrix,
                        mLocalMediaManager.getVideoWidth(), mLocalMediaManager.getVideoHeight(), mLocalMediaManager.getSurfaceTextureId(), mLocalMediaMatrix, true);
            } else {
                mTbLiveMediaFrameProcess.preOesMediaMixProcess(mLocalMediaManager.getVideoWidth(), mLocalMediaManager.getVideoHeight(), mLocalMediaManager.getSurfaceTextureId(), mLocalMediaMatrix, mPreviewHeight, mPreviewWidth, mOESTextureId, transformMatrix, false);
            }
        } else {
            mTbLiveMediaFrameProcess.preProcess(mPreviewHeight, mPreviewWidth, mOESTextureId, transformMatrix, remotePlanes, remoteStrides,
                    remoteFrame != null ? remoteFrame.width : 0, remoteFrame != null ? remoteFrame.height : 0,
                    mIsStartLinklive, mMixMode);
        }
        mEglManager.swapSurfaceBuffers(mEglSurface);
        mEglManager.releaseEGLContext();
        // Pushing needs both the primary capturer started and startLive to have run.
        if (mIsStartCapture && hasStartedLiving) {
            int textureId;
            // The mixed texture is pushed only when link live has a remote frame and the mix mode
            // asks for mixing; otherwise the processed camera texture is pushed.
            if (mIsStartLinklive && remoteFrame != null && (mMixMode == IArtcExternalVideoCapturer.MixMode.NEED_MIX || mMixMode == IArtcExternalVideoCapturer.MixMode.NEED_MIX_SCALE)) {
                textureId = mTbLiveMediaFrameProcess.getOutputTexture(TBLiveMediaFrameInterface.TextureType.MIX_TEXTURE);
            } else {
                textureId = mTbLiveMediaFrameProcess.getOutputTexture(TBLiveMediaFrameInterface.TextureType.ORI_TEXTURE);
            }
            mPushDrawer.setTextureId(textureId);
            mRenderToPushSurface.draw();
            ArtcEngine artcEngine = this.artcEngine;
            if (artcEngine != null) {
                IArtcExternalVideoCapturer capturer = artcEngine.getExternalVideoCapture();
                if (capturer != null) {
                    if (mFrameInfo == null) {
                        mFrameInfo = new FrameInfo();
                    }
                    mFrameInfo.preCostMs = (int) (SystemClock.uptimeMillis() - mFrameTimestamp);
                    capturer.updateFrameInfo(IArtcExternalVideoCapturer.CapturerType.PRI, mFrameInfo);
                }
            }
        }
        // NEED_SCALE and NEED_MIX_SCALE both send the scaled texture to the secondary capturer.
        if (mIsStartLinklive && (mMixMode == IArtcExternalVideoCapturer.MixMode.NEED_SCALE || mMixMode == IArtcExternalVideoCapturer.MixMode.NEED_MIX_SCALE)) {
            int scaleTextureId = mTbLiveMediaFrameProcess.getOutputTexture(TBLiveMediaFrameInterface.TextureType.SCALE_TEXTURE);
            mLinkliveDrawer.setTextureId(scaleTextureId);
            mRenderToLinkliveSurface.draw();
        }
    }

    /**
     * Draws the latest remote YUV frame into the remote view, cropped to the view's aspect.
     * Vertices are rebuilt only when the view size changed or the coordinates were cleared. Each
     * vertex has five floats, x, y, z and two texture coordinates, and the corners run
     * bottom-left, bottom-right, top-left, top-right.
     */
    private void renderRemote() {
        if (!mIsStartLinklive || remoteWidth <= 0 || remoteHeight <= 0 || remoteFrame == null) {
            return;
        }

        // Cropping applies only when the frame has row padding (width differs from strideY); a
        // frame without padding uses the plain square vertices.
        if (mRemoteDrawer.getCoordinate() == null || remoteWidth != lastRemoteWidth || remoteHeight != lastRemoteHeight) {
            if (remoteFrame.width != 0 && remoteFrame.width != remoteFrame.strideY) {
                float boundary = 0;
                if (remoteFrame.width != remoteFrame.strideY) {
                    // Share of each row that is padding, trimmed from the far end of the first
                    // texture coordinate. Width 360 with strideY 384 gives (24 + 0.5) / 384, about
                    // 0.064.
                    boundary = (Math.abs(remoteFrame.width - remoteFrame.strideY) + 0.5f) / remoteFrame.strideY;
                }

                float dx1 = 0;
                float dy1 = 0;
                float dx2 = 0;
                float dy2 = 0;
                float desRate;
                float srcRate;
                float vtx[] = new float[20];
                ByteBuffer bb;
                FloatBuffer fb;
                // Type 1, the view is smaller than the frame in both directions, and the larger
                // ratio decides the inset. For a 300x400 view and a 640x480 frame, desRate is
                // 2.133 and srcRate 1.2, so y = |480 - 853.3| / 853.3 / 2, about 0.219. That
                // amount is cut from both ends of the first texture coordinate.
                if (remoteWidth < remoteFrame.width && remoteHeight < remoteFrame.height) {//去黑边内缩
                    Log.e("botang", "------------>type1");
                    desRate = remoteFrame.width / (float) (remoteWidth);
                    srcRate = remoteFrame.height / (float) (remoteHeight);
                    if (desRate > srcRate) {
                        float y = (Math.abs(remoteFrame.height - remoteHeight * desRate)
                                / (desRate * remoteHeight) / 2);
                        dy1 = y;
                        dy2 = y;
                    } else if (desRate < srcRate) {
                        float x = (Math.abs(remoteFrame.width - remoteWidth * srcRate)
                                / (srcRate * remoteWidth) / 2);
                        dx1 = x;
                        dx2 = x;
                    }

                    vtx[0] = -1f;
                    vtx[1] = -1f;
                    vtx[2] = 0f;
                    vtx[3] = 0f + dy1;
                    vtx[4] = 1f - dx1;

                    vtx[5] = 1f;
                    vtx[6] = -1f;
                    vtx[7] = 0f;
                    vtx[8] = 1f - boundary - dy2;
                    vtx[9] = 1f - dx1;

                    vtx[10] = -1f;
                    vtx[11] = 1f;
                    vtx[12] = 0f;
                    vtx[13] = 0f + dy1;
                    vtx[14] = 0f + dx2;

                    vtx[15] = 1f;
                    vtx[16] = 1f;
                    vtx[17] = 0f;
                    vtx[18] = 1f - boundary - dy2;
                    vtx[19] = 0f + dx2;
                } else if (remoteWidth < remoteFrame.width) {//去高黑边
                    Log.e("botang", "------------>type2");
                    desRate = remoteFrame.width / (float) (remoteWidth);
                    float y = (Math.abs(remoteFrame.height - remoteHeight * desRate)
                            / (desRate * remoteHeight) / 2);
                    dy1 = y;
                    dy2 = y;

                    vtx[0] = -1f;
                    vtx[1] = -1f;
                    vtx[2] = 0f;
                    vtx[3] = 0f + dy1;
                    vtx[4] = 1f;

                    vtx[5] = 1f;
                    vtx[6] = -1f;
                    vtx[7] = 0f;
                    vtx[8] = 1f - boundary - dy2;
                    vtx[9] = 1f;

                    vtx[10] = -1f;
                    vtx[11] = 1f;
                    vtx[12] = 0f;
                    vtx[13] = 0f + dy1;
                    vtx[14] = 0f;

                    vtx[15] = 1f;
                    vtx[16] = 1f;
                    vtx[17] = 0f;
                    vtx[18] = 1f - boundary - dy2;
                    vtx[19] = 0f;
                } else if (remoteHeight < remoteFrame.height) {//去宽黑边
                    Log.e("botang", "------------>type3");
                    srcRate = remoteFrame.height / (float) (remoteHeight);
                    float x = (Math.abs(remoteFrame.width - remoteWidth * srcRate)
                            / (srcRate * remoteWidth) / 2);
                    dx1 = x;
                    dx2 = x;

                    vtx[0] = -1f;
                    vtx[1] = -1f;
                    vtx[2] = 0f;
                    vtx[3] = 0f + dy1;
                    vtx[4] = 1f - dx1;

                    vtx[5] = 1f;
                    vtx[6] = -1f;
                    vtx[7] = 0f;
                    vtx[8] = 1f - boundary - dy2;
                    vtx[9] = 1f - dx1;

                    vtx[10] = -1f;
                    vtx[11] = 1f;
                    vtx[12] = 0f;
                    vtx[13] = 0f + dy1;
                    vtx[14] = 0f + dx2;

                    vtx[15] = 1f;
                    vtx[16] = 1f;
                    vtx[17] = 0f;
                    vtx[18] = 1f - boundary - dy2;
                    vtx[19] = 0f + dx2;
                } else {//不去黑边
                    Log.e("botang", "------------>type4");
                    desRate = remoteWidth / (float) (remoteFrame.width);
                    srcRate = remoteHeight / (float) (remoteFrame.height);
                    if (desRate > srcRate) {
                        float y = (Math.abs(remoteHeight - remoteFrame.height * desRate)
                                / (desRate * remoteFrame.height) / 2);
                        dy1 = y;
                        dy2 = y;
                    } else if (desRate < srcRate) {
                        float x = (Math.abs(remoteWidth - remoteFrame.width * srcRate)
                                / (srcRate * remoteFrame.width) / 2);
                        dx1 = x;
                        dx2 = x;
                    }

                    vtx[0] = -1f;
                    vtx[1] = -1f;
                    vtx[2] = 0f;
                    vtx[3] = 0f + dx1;
                    vtx[4] = 1f - dy1;

                    vtx[5] = 1f;
                    vtx[6] = -1f;
                    vtx[7] = 0f;
                    vtx[8] = 1f - boundary - dx2;
                    vtx[9] = 1f - dy1;

                    vtx[10] = -1f;
                    vtx[11] = 1f;
                    vtx[12] = 0f;
                    vtx[13] = 0f + dx1;
                    vtx[14] = 0f + dy2;

                    vtx[15] = 1f;
                    vtx[16] = 1f;
                    vtx[17] = 0f;
                    vtx[18] = 1f - boundary - dx2;
                    vtx[19] = 0f + dy2;
                }
                // GL reads vertex data from a direct buffer in native byte order; 20 floats take
                // 80 bytes.
                bb = ByteBuffer.allocateDirect(vtx.length * 4);
                bb.order(ByteOrder.nativeOrder());
                fb = bb.asFloatBuffer();
                fb.put(vtx);
                fb.position(0);
                mRemoteDrawer.setCoordinate(fb);
                float[] matrix = Drawer.createIdentityMtx();
                mRemoteDrawer.setTextureMatrix(matrix);

                // Remembering the size lets later frames at the same view size skip this work.
                lastRemoteWidth = remoteWidth;
                lastRemoteHeight = remoteHeight;
            } else {
                mRemoteDrawer.setCoordinate(GLCoordinateUtil.createSquareVtx());
            }
        }
        // Buffers and strides are set on every frame because each frame brings its own buffers.
        mRemoteDrawer.setFrameY(remoteFrame.dataY);
        mRemoteDrawer.setFrameU(remoteFrame.dataU);
        mRemoteDrawer.setFrameV(remoteFrame.dataV);
        mRemoteDrawer.setStrideY(remoteFrame.strideY);
        mRemoteDrawer.setStrideU(remoteFrame.strideU);
        mRemoteDrawer.setStrideV(remoteFrame.strideV);
        mRemoteDrawer.setWidth(remoteFrame.width);
        mRemoteDrawer.setHeight(remoteFrame.height);
        mRenderToRemoteSurface.draw();
    }

    /**
     * May be called on any thread; it only queues a render so that GL work stays on the render
     * thread.
     */
    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        mRenderHandler.sendEmptyMessage(MSG_RENDER);
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceholder) {
    }

    /**
     * With the v1-only camera, the preview surface is not bound before onConfigure. Pending
     * changes are dropped so only the newest size reaches the render thread.
     */
    @Override
    public void surfaceChanged(SurfaceHolder surfaceholder, int format, int width, int height) {
        if (isCameraV1Only && !cameraConfigured) {
            return;
        }
        mRenderHandler.removeMessages(MSG_SURFACE_CHANGED);
        Bundle bundle = new Bundle();
        bundle.putParcelable("surface", surfaceholder.getSurface());
        bundle.putInt("format", format);
        bundle.putInt("width", width);
        bundle.putInt("height", height);
        Message msg = Message.obtain(mRenderHandler, MSG_SURFACE_CHANGED, bundle);
        mRenderHandler.sendMessage(msg);
    }

    /**
     * Drops an unprocessed change and tells the render thread the surface is gone; the EGL surface
     * is kept until the next change replaces it.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        mRenderHandler.removeMessages(MSG_SURFACE_CHANGED);
        mRenderHandler.sendEmptyMessage(MSG_SURFACE_DESTROYED);
    }

    /**
     * Applies a brightness request made before the camera opened, and sets capture parameter 1 to
     * 20 on each open.
     */
    @Override
    public void onOpen(CameraClient camera) {
        isCameraOpened = true;
        if (mBrightness != -1) {
            mTPCameraInstance.setBrightness(mBrightness);
            mBrightness = -1;
        }
        mTPCameraInstance.getCaptureParameterSetAdapter().setInteger(1, 20);
        if (mOnCameraEventListener != null) {
            mOnCameraEventListener.onOpen(camera);
        }
    }

    @Override
    public void onPreviewStart(CameraClient camera) {
        onFirstFrameSuccess();
        if (mOnCameraEventListener != null) {
            mOnCameraEventListener.onPreviewStart(camera);
        }
    }

    @Override
    public void onStop(CameraClient camera) {
        isCameraOpened = false;
        if (mOnCameraEventListener != null) {
            mOnCameraEventListener.onStop(camera);
        }
    }

    @Override
    public void onConfigure(CameraClient camera) {
        if (mOnCameraEventListener != null) {
            mOnCameraEventListener.onConfigure(camera);
        }
        cameraConfigured = true;
    }

    /**
     * Restarts the camera while cameraRetryCount is 3 or less, so there are at most four restarts,
     * at counts 0 through 3.
     */
    @Override
    public void onError(CameraClient camera, int errorCode, @NonNull Exception throwable) {
        if (mOnCameraEventListener != null) {
            mOnCameraEventListener.onError(camera, errorCode, throwable);
        }
        Log.e("botang", "------> on error");
        if (cameraRetryCount <= 3) {
            mTPCameraInstance.stop();
            // start camera again
            mTPCameraInstance.start();
            cameraRetryCount++;
        }
    }

    /**
     * Only the newest remote frame waits in the queue; an older unprocessed one is removed first.
     */
    @Override
    public void onFrame(Frame frame) {
        mRenderHandler.removeMessages(MSG_REMOTE_FRAME);
        Message remoteFrameMsg = Message.obtain(mRenderHandler, MSG_REMOTE_FRAME, frame);
        mRenderHandler.sendMessage(remoteFrameMsg);
    }

    @Override
    public void onPreviewConfigure(ImageDescription cfg) {
    }

    /**
     * Preview images in android.media.Image form are copied into a heap ByteBuffer and the
     * original is released at once; buffer images pass through as they are. The result goes to the
     * processor, then to the state listener with one added reference, and, during RTMP live, to
     * the RTMP engine as bytes with the size, facing, mirror flag and rotation.
     */
    @Override
    public void onPreviewFrame(TimedImage<?> frame) {
        TimedImage<?> image;
        if (frame.get() instanceof Image) {
            // copy the image planes into a byte buffer
            byte[] data = ImageUtils.getDataFromImage((Image) frame.get(), 2);

            // The wrapper holds a plain heap array, so its recycler has nothing to free.
            image = new TimedImage<>(ByteBuffer.wrap(data), new AtomicRefCounted.Recycler<ByteBuffer>() {
                @Override
                public void recycle(AtomicRefCounted<ByteBuffer> counted, int reason) {
                }
            });

            ImageDescription description = new ImageDescription();
            description.width = frame.getWidth();
            description.height = frame.getHeight();
            image.configure(description);

            image.setOrientation(frame.getOrientation());
            image.setTimestamp(frame.getTimestamp());

            // Releasing here returns the camera's Image as soon as its data has been copied.
            frame.release();
        } else {
            image = frame;
        }

        TBLiveMediaFrameInterface liveMediaFrameProcess = mTbLiveMediaFrameProcess;
        if (liveMediaFrameProcess != null) {
            liveMediaFrameProcess.onPreviewFrame(image);
        }

        if (mOnTBMediaSDKStateListener != null) {
            image.addRef();
            mOnTBMediaSDKStateListener.onVideoFrame(image);
        }

        if (hasStartedLiving && rtmpEngine != null) {
            ByteBuffer buffer = (ByteBuffer) image.get();
            // array() needs a heap-backed buffer, which the Image path above supplies.
            byte[] byteBuffer = buffer.array();

            // Rotation is taken before any horizontal flip because mirroring is sent as a separate
            // argument.
            int rotation = OrientationSupport.getRotationBeforeHorizontalFlip(image.getOrientation());

            rtmpEngine.onPreviewFrame(byteBuffer, byteBuffer.length, mPreviewWidth, mPreviewHeight, isFrontCamera ? 1 : 0, (isFrontCamera && isFrontCameraMirror ? 1 : 0), rotation);
        }
    }

    /* handler part */
    private long mFailedTime;
    /**
     * mIsFailed marks that the blank timer fired and mFailedTime when; onFirstFrameSuccess then
     * reports the elapsed seconds as a failure.
     */
    private boolean mIsFailed = false;

    /**
     * The blank-preview timer runs on the main looper, and MSG_BLANK firing means no first frame
     * arrived in time.
     */
    private void initHandler() {
        mHandler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {
                if (msg.what == MSG_BLANK) {
                    onFirstFrameFailed();
                }
            }
        };
    }

    /**
     * Cancels the pending blank check and commits monitoring results. It commits a failure with
     * the whole seconds since the timeout if one happened, else a success, and a first-frame
     * success in both cases.
     */
    private void onFirstFrameSuccess() {
        if (mHandler != null) {
            mHandler.removeMessages(MSG_BLANK);
        }
        if (mIsFailed) {
            // Integer division gives whole seconds, so 2500 ms becomes "2".
            String seconds = "" + (System.currentTimeMillis() - mFailedTime) / 1000;
            Log.i("TBMediaSDKEngine", "onFirstFrameException failed");
            AppMonitor.Alarm.commitFail("TBVideoCore_VCSimpleSession", "onFirstFrameException", seconds, "", seconds);
        } else {
            Log.i("TBMediaSDKEngine", "onFirstFrameException success");
            AppMonitor.Alarm.commitSuccess("TBVideoCore_VCSimpleSession", "onFirstFrameException");
        }

        AppMonitor.Alarm.commitSuccess("TBVideoCore_VCSimpleSession", "onFirstFrame");
    }

    /**
     * Marks the failure and posts MSG_BIND, so the camera output is bound to a new SurfaceTexture;
     * that bind restarts the timer.
     */
    private void onFirstFrameFailed() {
        mIsFailed = true;
        mFailedTime = System.currentTimeMillis();
        mRenderHandler.sendEmptyMessage(MSG_BIND);
        Log.e("TBMediaSDKEngine", "onFirstFrameFailed");
        AppMonitor.Alarm.commitFail("TBVideoCore_VCSimpleSession", "onFirstFrame", "", "");
    }

    /**
     * Clears the failure flag and restarts the timer, so only one MSG_BLANK is pending at a time.
     */
    private void checkBlank() {
        mIsFailed = false;
        if (mHandler != null) {
            mHandler.removeMessages(MSG_BLANK);
            mHandler.sendEmptyMessageDelayed(MSG_BLANK, MSG_TIME_BLANK);
        }
    }

    private void stopCheckBlank() {
        if (mHandler != null) {
            mHandler.removeMessages(MSG_BLANK);
        }
    }
    /* handler part ends */

    /**
     * Method part(override from SDK main interface `TBLiveMediaSDKEngine`).
     */
    @Override
    public void startPreview(RelativeLayout surfaceView) throws TBMediaSDKException {
        // The layout is stored on every call, but the view, camera and engine previews start only
        // on the first call after construction or stopPreview. With no engine yet, initPush starts
        // the engine preview later.
        TBLSLog.i(TAG, "startPreview");
        localSurfaceLayout = surfaceView;
        if (!hasStartedPreview) {
            if (mTPCameraInstance != null) {
                newSurfaceViewRendererAndReBindPreview();
                mTPCameraInstance.start();
                if (artcEngine != null) {
                    artcEngine.startPreview();
                }
                if (rtmpEngine != null) {
                    rtmpEngine.openCameraDummy(isFrontCamera ? 1 : 0, mPreviewWidth, mPreviewHeight, isLandscapeLiving);
                }
            }
            hasStartedPreview = true;
        }
    }

    /**
     * RTMP: a repeated call only starts sending if it has not started yet, then returns without a
     * state report; the first call prepares asynchronously and mPreparedListener reports the rest.
     * RTC: the channel is created now if the signal channel is up, or else deferred to
     * onSignalChannelAvailable. Both paths report Starting and set hasStartedLiving.
     */
    @Override
    public void startLive(String id, String url) throws TBMediaSDKException {
        String livePushMode = "unknown";
        TBLSLog.i(TAG, "startLive");
        if (!hasInitPush) {
            initPush();
        }

        if (rtmpEngine != null) {
            if (hasStartedLiving) {
                if (!hasPrepared) {
                    TBLSLog.i(TAG, "startSendAudio startSendVideo");
                    rtmpEngine.startSendAudio();
                    rtmpEngine.startSendVideo();
                    hasPrepared = true;
                }
                return;
            } else {
                if (rtmpEngine.prepareAsync(id, url) != 0) {
                    TBLSLog.e(TAG, "rtmpEngine.prepare error");
                }
            }
            livePushMode = "livePushModeRTMP";
        } else if (artcEngine != null) {
            synchronized (TBLiveMediaSDKEngineImpl.class) {
                if (hasPrepared) {
                    artcEngine.setBroadcast(url);
                    artcEngine.createChannel2(id, mExtraData);
                } else {
                    startOnPrepared = true;
                    mRoomId = id;
                    mRtmpUrl = url;
                }
            }
            livePushMode = "livePushModeARTC";
        }

        Map<String, String> tags = new HashMap<String, String>();
        tags.put("mode", livePushMode);
        // Records which push mode this session used.
        AppMonitor.Stat.commit("TBVideoCore_VCSimpleSession", "livePushMode", DimensionValueSet.fromStringMap(tags), null);
        if (mOnTBMediaSDKStateListener != null) {
            setCurTBLSState(TBMediaSDKStateStarting);
            mOnTBMediaSDKStateListener.onTBMediaSDKState(curTBLSState);
        }

        hasStartedLiving = true;
    }

    /**
     * The RTMP camera status is a bit set, with value 1 for the front camera and 2 for the back,
     * so a status of 3 means both. RTC, or no engine, reports true.
     */
    @Override
    public boolean isFrontCameraAvaliable() {
        if (rtmpEngine != null) {
            return (rtmpEngine.getCameraStatus() & 1) == 1;
        } else if (artcEngine != null) {
            return true;
        }
        return true;
    }

    @Override
    public boolean isHardwareVideoSupported() {
        return ArtcEngine.isHardwareVideoSupported();
    }

    @Override
    public boolean isBackCameraAvaliable() {
        if (rtmpEngine != null) {
            return (rtmpEngine.getCameraStatus() & 2) == 2;
        } else if (artcEngine != null) {
            return true;
        }
        return true;
    }

    /**
     * isFrontCamera flips on every call, but the facing and mirror settings change only when a
     * front camera exists. The processor gets the opposite mirror flag to the two push drawers.
     */
    @Override
    public void switchCamera() {
        TBLSLog.i(TAG, "switchCamera");
        if (mTPCameraInstance != null) {
            isFrontCamera = !isFrontCamera;
            if (mTPCameraInstance.hasFrontFacingCamera()) {
                if (mOnCameraEventListener != null) {
                    mOnCameraEventListener.onSwitchCamera();
                }
                mTPCameraInstance.setFacing(isFrontCamera ? 0 : 1);
                if (mTbLiveMediaFrameProcess != null) {
                    mTbLiveMediaFrameProcess.setMirror(isFrontCamera && !isFrontCameraMirror);
                }
                if (mPushDrawer != null) {
                    mPushDrawer.setMirror(isFrontCamera && isFrontCameraMirror);
                }
                if (mLinkliveDrawer != null) {
                    mLinkliveDrawer.setMirror(isFrontCamera && isFrontCameraMirror);
                }
            }
        }
    }

    @Override
    public boolean isFrontFacingCamera() {
        return isFrontCamera;
    }

    /**
     * For RTMP the light counts as available exactly when the back camera is active.
     */
    @Override
    public boolean checkCameraLight() {
        if (rtmpEngine != null) {
            return !isFrontFacingCamera();
        } else if (artcEngine != null) {
            return artcEngine.checkCameraLight();
        }
        return false;
    }

    /**
     * RTMP switches the light itself; RTC passes the request to its engine.
     */
    @Override
    public void enableCameraLight(boolean enable) {
        if (rtmpEngine != null) {
            if (enable) {
                rtmpEngine.turnLightOn();
            } else {
                rtmpEngine.turnLightOff();
            }
        } else if (artcEngine != null) {
            artcEngine.enableCameraLight(enable);
        }
    }

    /**
     * Mirroring is applied at once only while the front camera is active; otherwise the flag waits
     * for switchCamera.
     */
    @Override
    public void setFrontCameraMirrored(boolean isMirrored) {
        isFrontCameraMirror = isMirrored;
        TBLSLog.i(TAG, "setViewerMirror");
        if (isFrontCamera) {
            if (mTbLiveMediaFrameProcess != null) {
                mTbLiveMediaFrameProcess.setMirror(!isMirrored);
            }
            if (mPushDrawer != null) {
                mPushDrawer.setMirror(isMirrored);
            }
            if (mLinkliveDrawer != null) {
                mLinkliveDrawer.setMirror(isMirrored);
            }
            if (rtmpEngine != null) {
                rtmpEngine.setViewerMirror(isMirrored);
            }
        }
    }

    /**
     * The effect setters below pass straight to the frame processor, which the constructor always
     * creates.
     */
    @Override
    public void setFaceBeautyEnable(boolean enable) {
        TBLSLog.i(TAG, "setFaceBeautyEnable");
        if (mTbLiveMediaFrameProcess != null) {
            mTbLiveMediaFrameProcess.setFaceBeautifierActive(enable);
        }
    }

    @Override
    public void setFaceBeautyParams(BeautyType type, boolean enable, float param) {
        if (mTbLiveMediaFrameProcess != null) {
            mTbLiveMediaFrameProcess.setFaceBeautyParams(type, enable, param);
        }
    }

    @Override
    public void setFilter(String file, boolean add, float intensity) {
        if (mTbLiveMediaFrameProcess != null) {
            mTbLiveMediaFrameProcess.setFilter(file, add, intensity);
        }
    }

    @Override
    public void setShape(Map<ShapeType, Float> config, boolean active) {
        if (mTbLiveMediaFrameProcess != null) {
            mTbLiveMediaFrameProcess.setShapeParams(config, active);
        }
    }

    @Override
    public void setBitmap(Bitmap bitmap, String property, float x, float y, float w, float h) {
        if (mTbLiveMediaFrameProcess != null) {
            mTbLiveMediaFrameProcess.setBitmap(bitmap, property, x, y, w, h);
        }
    }

    @Override
    public void removeBitmap(String property) {
        if (mTbLiveMediaFrameProcess != null) {
            mTbLiveMediaFrameProcess.removeBitmap(property);
        }
    }

    @Override
    public void setMaterial(String materialPath) {
        if (mTbLiveMediaFrameProcess != null) {
            mTbLiveMediaFrameProcess.setMaterial(materialPath);
        }
    }

    /**
     * RTMP always reports face beauty as available, RTC asks its engine, and no engine means
     * false.
     */
    @Override
    public boolean isFaceBeautyAvaliable() {
        TBLSLog.i(TAG, "isFaceBeautyAvaliable");
        if (rtmpEngine != null) {
            return true;
        } else if (artcEngine != null) {
            return artcEngine.isFaceBeautyAvailable();
        }
        return false;
    }

    /**
     * RTMP has no link-mic support, so the call fails at once with result 1001. For RTC the role
     * is sent as 1 for anchors and 2 otherwise, and an empty peer id does nothing.
     */
    @Override
    public void startLinkLiveWithPeer(String peerId, int channelProfile, String option, String extension) {
        TBLSLog.i(TAG, "startLinkLiveWithPeer");
        if (rtmpEngine != null) {
            if (mOnLinkMicEventListener != null) {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("peerId", peerId);
                map.put("result", 1001);
                map.put("option", option);
                map.put("extension", extension);
                mOnLinkMicEventListener.handleLinkLiveEvent(VCLinkLiveEvent.VCLinkLiveLocalCallFailed, map);
            }
        } else if (artcEngine != null) {
            if (peerId != null && peerId.length() > 0) {
                artcEngine.call2(channelString, peerId, mRole == Role.ANCHOR ? 1 : 2, channelProfile, option, extension);
            }
        }
    }

    /**
     * The same layout goes to the RTC engine and to the processor, which gets portrait dimensions.
     */
    @Override
    public void setVideoLayout(ArtcVideoLayout videoLayout) {
        TBLSLog.i(TAG, "setVideoLayout");
        if (videoLayout != null) {
            if (artcEngine != null) {
                artcEngine.setVideoLayout(videoLayout);
            }
            if (mTbLiveMediaFrameProcess != null) {
                mTbLiveMediaFrameProcess.setVideoLayout(videoLayout, mPreviewHeight, mPreviewWidth);
            }
        }
    }

    /**
     * Only an anchor cancels the call; once a channel id exists, both roles clear the remote view.
     */
    @Override
    public void cancelLinkLiveWithPeer(String peerId, String option, String extension) {
        TBLSLog.i(TAG, "cancelLinkLiveWithPeer");
        if (artcEngine != null && channelString != null && channelString.length() > 0) {
            if (mRole == Role.ANCHOR) {
                artcEngine.cancelCall2(channelString, peerId, option, extension);
            }
            if (remoteSurfaceLayout != null) {
                remoteSurfaceLayout.removeAllViews();
            }
        }
    }

    @Override
    public void setRemoteRenderView(RelativeLayout surfaceView) {
        setRemoteRenderView(surfaceView, null);
    }

    /**
     * Replaces the remote view with a new SurfaceView placed over the local one as the media
     * overlay. Clearing the remote layout gives the overlay layer back to the local view.
     */
    @Override
    public void setRemoteRenderView(RelativeLayout surfaceView, String uid) {
        if (remoteSurfaceLayout != null) {
            remoteSurfaceLayout.removeAllViews();
        }

        //update new
        remoteSurfaceLayout = surfaceView;

        if (remoteSurfaceLayout != null) {
            if (localSurfaceView != null) {
                localSurfaceView.setZOrderMediaOverlay(false);
            }

            remoteSurfaceView = new SurfaceView(mContext);
            remoteSurfaceView.setZOrderMediaOverlay(true);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
            remoteSurfaceLayout.addView(remoteSurfaceView, 0, params);
            remoteSurfaceView.getHolder().addCallback(remoteCallback);
        } else {
            if (localSurfaceView != null) {
                localSurfaceView.setZOrderMediaOverlay(true);
            }
            if (remoteSurfaceView != null) {
                remoteSurfaceView.setZOrderMediaOverlay(false);
            }
        }
    }

    /**
     * Remote view callbacks post size changes, and a null surface on destroy, to the render
     * thread, keeping only the newest pending bind.
     */
    SurfaceHolder.Callback remoteCallback = new SurfaceHolder.Callback() {
        public void surfaceChanged(SurfaceHolder surfaceholder, int format, int width, int height) {
            mRenderHandler.removeMessages(MSG_BINDREMOTE);
            Bundle bundle = new Bundle();
            bundle.putParcelable("surface", surfaceholder.getSurface());
            bundle.putInt("format", format);
            bundle.putInt("width", width);
            bundle.putInt("height", height);
            Message msg = Message.obtain(mRenderHandler, MSG_BINDREMOTE, bundle);
            mRenderHandler.sendMessage(msg);
        }

        public void surfaceCreated(SurfaceHolder surfaceholder) {
        }

        public void surfaceDestroyed(SurfaceHolder surfaceholder) {
            mRenderHandler.removeMessages(MSG_BINDREMOTE);
            Bundle bundle = new Bundle();
            bundle.putParcelable("surface", null);
            Message msg = Message.obtain(mRenderHandler, MSG_BINDREMOTE, bundle);
            mRenderHandler.sendMessage(msg);
        }

    };

    /**
     * Anchors kick the peer from their channel and fans leave it; other roles send nothing. With
     * an RTC engine, the remote view is cleared in every case.
     */
    @Override
    public void endLinkLiveWithPeer(String peerId, String option, String extension) {
        TBLSLog.i(TAG, "endLinkLiveWithPeer");
        if (artcEngine != null) {
            if (mRole == Role.ANCHOR && channelString != null && channelString.length() > 0) {
                artcEngine.kick2(channelString, peerId, option, extension);
            } else if (mRole == Role.FANS) {
                artcEngine.leaveChannel2(option, extension);
            }
            if (remoteSurfaceLayout != null) {
                remoteSurfaceLayout.removeAllViews();
            }
        }
    }

    /**
     * Answers with the values stored by onCalled2 and sends nothing unless all three are present.
     * A non-anchor that accepts blocks its caller for 100 ms and then joins the caller's channel.
     */
    @Override
    public void respondToLinkLiveCall(String channelId, boolean shouldAccept, String option, String extension) {
        TBLSLog.i(TAG, "respondToLinkLiveCall");
        if (artcEngine != null && peerChannelString != null && peerChannelString.length() > 0 && callIdString != null && callIdString.length() > 0 && peerUserIdString != null && peerUserIdString.length() > 0) {
            artcEngine.answer2(peerChannelString, callIdString, peerUserIdString, mRole == Role.ANCHOR ? 1 : 2, shouldAccept ? 1 : 2, false, option, extension);
            if (shouldAccept && mRole != Role.ANCHOR) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                artcEngine.joinChannel2(peerChannelString, option, extension);
            }
        }
    }

    /**
     * Only an anchor returns early when not live. RTMP stops sending and de-initialises, clearing
     * hasInitPush so the next startLive initialises again; RTC only leaves the channel and keeps
     * the engine. Ended is reported in both cases.
     */
    @Override
    public void stopLive() throws TBMediaSDKException {
        TBLSLog.i(TAG, "stopLive");
        if (!hasStartedLiving && Role.ANCHOR == mRole) {
            return;
        }
        hasStartedLiving = false;
        if (rtmpEngine != null) {
            if (hasPrepared) {
                TBLSLog.i(TAG, "stopSendAudio stopSendVideo");
                rtmpEngine.stopSendAudio();
                rtmpEngine.stopSendVideo();
                hasPrepared = false;
            }

            if (hasInitPush) {
                rtmpEngine.deInit();
                hasInitPush = false;
            }
        } else if (artcEngine != null) {
            artcEngine.leaveChannel2("", "");
        }
        setCurTBLSState(TBMediaSDKStateEnded);
        if (mOnTBMediaSDKStateListener != null) {
            mOnTBMediaSDKStateListener.onTBMediaSDKState(curTBLSState);
        }
    }

    /**
     * Stops the RTC preview before the camera and cancels the blank check; calling it again before
     * startPreview does nothing.
     */
    @Override
    public void stopPreview() {
        TBLSLog.i(TAG, "stopPreview");
        if (hasStartedPreview) {
            hasStartedPreview = false;
            if (mTPCameraInstance != null) {
                if (artcEngine != null) {
                    artcEngine.stopPreview();
                }
                mTPCameraInstance.stop();
            }
            stopCheckBlank();
        }
    }

    /**
     * -1 means there is no RTMP engine to reconnect.
     */
    @Override
    public int reconnectServerAsync() {
        TBLSLog.i(TAG, "reconnectServerAsync");
        if (rtmpEngine != null) {
            return rtmpEngine.reconnectServer();
        }
        return -1;
    }

    /**
     * RTC only; these calls have no effect in RTMP mode.
     */
    @Override
    public void encodeVideoCustomFrame(String frameConfig) {
        TBLSLog.i(TAG, "encodeVideoCustomFrame");
        if (artcEngine != null) {
            artcEngine.encodeVideoCustomFrame(frameConfig);
        }
    }

    @Override
    public void setLocalAEDEnable(boolean enable) {
        if (artcEngine != null) {
            artcEngine.setLocalAEDEnable(enable);
        }
    }

    /**
     * Before onOpen the value is stored, and it is applied once the camera opens.
     */
    @Override
    public void setCameraBrightness(int brightness) throws ArtcException {
        if (isCameraOpened) {
            if (mTPCameraInstance != null) {
                mTPCameraInstance.setBrightness(brightness);
            }
        } else {
            mBrightness = brightness;
        }
    }

    /**
     * Returns 0 when there is no camera client.
     */
    @Override
    public int getCameraBrightness() throws ArtcException {
        if (mTPCameraInstance != null) {
            return mTPCameraInstance.getBrightness();
        }
        return 0;
    }

    /**
     * Teardown order: the push engine goes first, which may set mAccsUnregisted. Queued render
     * work is then dropped and MSG_DESTROY posted; quitSafely still lets that message run before
     * the thread ends. Clearing mHandler makes later blank-timer calls do nothing.
     */
    @Override
    public void deInit() {
        TBLSLog.i(TAG, "deInit");
        deInitPush();
        mRenderHandler.removeCallbacksAndMessages(null);
        mRenderHandler.sendEmptyMessage(MSG_DESTROY);
        mRenderHandlerThread.quitSafely();
        stopCheckBlank();
        mHandler = null;
        super.deInit();
        if (mAccsUnregisted) {
            try {
                ACCSClient.getAccsClient().bindUser(accsBindUserId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Releases whichever engine exists and reports None. The local user is unregistered only when
     * accsBindUserId is set and differs from localUserId.
     */
    @Override
    public void deInitPush() {
        if (!hasInitPush) {
            return;
        }
        hasInitPush = false;
        hasStartedLiving = false;
        if (rtmpEngine != null) {
            if (hasPrepared) {
                TBLSLog.i(TAG, "stopSendAudio stopSendVideo");
                rtmpEngine.stopSendAudio();
                rtmpEngine.stopSendVideo();
                hasPrepared = false;
            }

            rtmpEngine.deInit();

            rtmpConfig = null;
            rtmpEngine = null;
        } else if (artcEngine != null) {
            if (!TextUtils.isEmpty(accsBindUserId) && !accsBindUserId.equals(localUserId)) {
                artcEngine.unregistUser();
                mAccsUnregisted = true;
            }
            artcEngine.unRegisterHandler();
            artcEngine.unInitialize();
            artcEngine = null;
        }
        if (mOnTBMediaSDKStateListener != null) {
            setCurTBLSState(TBMediaSDKStateNone);
            mOnTBMediaSDKStateListener.onTBMediaSDKState(curTBLSState);
        }
    }

    /**
     * Each of these three setters only stores the listener used by the matching audio callback;
     * null stops delivery.
     */
    @Override
    public void setOnAudioSamplesReady(IAudioRecordSamplesCallback audioRecordSamplesCallback) {
        mIAudioRecordSamplesCallback = audioRecordSamplesCallback;
    }

    @Override
    public void setOnAudioPlayoutReady(IAudioRecordSamplesCallback iAudioPlayoutCallback) {
        mIAudioPlayoutCallback = iAudioPlayoutCallback;
    }

    @Override
    public void setOnAudioProcessReady(IAudioRecordSamplesCallback iAudioRecordProcessCallback) {
        mIAudioRecordProcessCallback = iAudioRecordProcessCallback;
    }

    @Override
    @Deprecated
    public void setCustomSei(ArtcCustomSei config) {
        if (artcEngine != null) {
            artcEngine.setCustomSei(config);
        }
    }

    @Override
    public void sendCustomSei(String peerId, String message, boolean important) throws ArtcException {
        if (artcEngine != null) {
            artcEngine.sendCustomSei(peerId, message, important);
        }
    }

    @Override
    public CameraClient getCamera() {
        return mTPCameraInstance;
    }

    /**
     * Only stores and logs; callers notify the listener themselves.
     */
    private void setCurTBLSState(TBMediaSDKState state) {
        TBLSLog.i(TAG, "setCurTBLSState: ", state.name());
        curTBLSState = state;
    }

    private void setCurNetStatus(TBMediaSDKNetworkStauts status) {
        TBLSLog.i(TAG, "setCurNetStatus: ", status.name());
        curNetStatus = status;
    }

    /**
     * RTMP only. Network level 0 maps to Worse at 70% of the configured bitrate, 1 to Normal and
     * anything else to Excellent. The listener and the adaptive bitrate hear only of changes:
     * 1500000 drops to 1050000 and returns to 1500000 at the next change.
     */
    private void callbackCurrentNetworkStatus() {

        int networklevel = rtmpEngine.getNetworkLevel();
        TBMediaSDKNetworkStauts lastNetStatus = curNetStatus;
        long curBitrate = rtmpConfig.videoBitrate;
        if (0 == networklevel) {
            //low bandwidth
            setCurNetStatus(TBMediaSDKNetworkWorse);
            curBitrate = (long) (curBitrate * 0.7);
        } else if (1 == networklevel) {
            //normal
            setCurNetStatus(TBMediaSDKNetworkNormal);
        } else {
            setCurNetStatus(TBMediaSDKNetworkExcellent);
        }

        if (lastNetStatus != curNetStatus && mOnNetworkStatusListener != null) {
            mOnNetworkStatusListener.onNetworkStatus(curNetStatus);

            if (rtmpEngine != null && hasInitPush && hasStartedLiving) {
                rtmpEngine.setAdaptiveBitrate(curBitrate);
                TBLSLog.i(TAG, "setAdaptiveBitrate: " + curBitrate);
            }
        }

    }

    @Override
    public Object getCompositor() {
        return null;
    }

    @Override
    public void setCompositorChangedCallback(Runnable compositorChangedCallback) {}

    /**
     * Called on the render thread; each surface change sends created and then changed.
     */
    public interface OnEglSurfaceEventListener {
        void eglSurfaceChanged(EGLSurface surface, int format, int width, int height);

        void eglSurfaceCreated(EGLSurface surface);

        void eglSurfaceDestroyed(EGLSurface surface);
    }

    /**
     * Forwarded from the camera client; onSwitchCamera comes before the facing changes.
     */
    public interface OnCameraEventListener {
        void onConfigure(CameraClient camera);

        void onError(CameraClient camera, int errorCode, @NonNull Exception exception);

        void onOpen(CameraClient camera);

        void onPreviewStart(CameraClient camera);

        void onStop(CameraClient camera);

        void onSwitchCamera();
    }

    /**
     * The params keys depend on the event, such as peerId, option and extension; the call timeout
     * passes null.
     */
    public interface OnLinkMicEventListener {
        void handleLinkLiveEvent(TBConstants.VCLinkLiveEvent event, Map params);
    }

    /**
     * onVideoFrame receives each preview image with one reference added for the listener.
     */
    public interface OnTBMediaSDKStateListener {
        void onBlueToothDeviceConnected();

        void onBlueToothDeviceDisconnected();

        void onRtcStats(ArtcStats stats);

        void onTBLiveEncoderSoftware(boolean isSoftware);

        void onTBMediaSDKError(Map error);

        void onTBMediaSDKLiveChannelId(String channelId);

        void onTBMediaSDKState(TBConstants.TBMediaSDKState state);

        void onUserDefinedSei(String sei);

        void onVideoFpsTooSlow();

        void onVideoFrame(TimedImage<?> image);
    }

    public interface OnNetworkStatusListener {
        void onNetworkStatus(TBConstants.TBMediaSDKNetworkStauts status);
    }
}
