/*
 * Wraps two streaming back ends behind the TBMediaSDKEngine API: a TaoLive RTMP pusher and an
 * ArtcEngine real-time engine. The constructor picks one of them, or neither, from the configured
 * push mode and from a remote list read by checkBlackList, so rtmpEngine and artcEngine are never
 * both set. Each public method branches on whichever field is non-null. The expected order is
 * construct, init (startPreview and startLive call it when needed), startPreview, startLive, then
 * stopLive, stopPreview and deInit; the flags hasInited, hasStartedCamera, hasStartedLiving and
 * hasPrepared turn repeated calls into no-ops. Engine callbacks are kept in listener fields and
 * turn engine events into TBMediaSDKState changes, network status and link-mic events for the
 * three app listeners, while a main-looper Handler reports whether the first local frame arrives
 * within MSG_TIME_BLANK milliseconds.
 */
package com.taobao.living.internal;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.artc.api.AConstants;
import com.taobao.artc.api.ArtcAttendee;
import com.taobao.artc.api.ArtcConfig;
import com.taobao.artc.api.ArtcCustomSei;
import com.taobao.artc.api.ArtcEngine;
import com.taobao.artc.api.ArtcEngineEventHandler;
import com.taobao.artc.api.ArtcException;
import com.taobao.artc.api.ArtcExternalAudioProcess;
import com.taobao.artc.api.ArtcExternalVideoProcess;
import com.taobao.artc.api.ArtcStats;
import com.taobao.artc.api.ArtcVideoLayout;
import com.taobao.artc.api.IArtcCameraHandle;
import com.taobao.artc.api.LocalVideoStats;
import com.taobao.artc.api.RemoteVideoStats;
import com.taobao.artc.internal.IArtcExternalAudioProcessCallback;
import com.taobao.artc.internal.IArtcExternalVideoProcessCallback;
import com.taobao.artc.utils.ArtcLog;
import com.taobao.living.api.TBConstants;
import com.taobao.living.api.TBLSConfig;
import com.taobao.living.api.TBMediaSDKEngine;
import com.taobao.living.api.TBMediaSDKException;
import com.taobao.living.utils.TBLSLog;
import com.taobao.orange.OrangeConfig;
import com.taobao.taolive.GLBeautyRender;
import com.taobao.taolive.TaoLive;
import com.taobao.taolive.util;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Semaphore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.SurfaceViewRenderer;

public class TBMediaSDKEngineImpl extends TBMediaSDKEngine {
    private static final String TAG = "TBMediaSDKEngineImpl";
    /**
     * What of the Handler message that checkBlank posts and onFirstFrameSuccess or stopCheckBlank
     * cancel; when it is delivered, the first frame is counted as late.
     */
    private static final int MSG_BLANK      = 1;
    private Context                                             mContext                         = null;
    private TaoLive                                             rtmpEngine                       = null;
    private TaoLive.TaoLiveConfig                               rtmpConfig                       = null;
    private ArtcEngine                                          artcEngine                       = null;
    private RaceVideoProcessor                                  externalVideoProcess             = null;
    private ArtcExternalAudioProcess                            externalAudioProcess             = null;
    private String                                              appKey                           = null;
    private String                                              serviceName                      = null;
    private String                                              deviceId                         = null;
    private String                                              localUserId                      = null;
    /**
     * Passed only to ArtcConfig.Builder.setEnvironment in init, so it has no effect on the RTMP
     * path.
     */
    private int                                                 env                              = 0;
    private Map                                                 awpConfigMap                     = null;
    private boolean                                             hasInited                        = false;
    private boolean                                             hasStartedCamera                 = false;
    private boolean                                             hasStartedLiving                 = false;
    /**
     * Has two meanings depending on the engine: on the RTMP path it is true once audio and video
     * sending has started, and on the ARTC path it is true once onSignalChannelAvailable has
     * fired.
     */
    private boolean                                             hasPrepared                      = false;
    /**
     * Set by startLive on the ARTC path when the signal channel is not yet available;
     * onSignalChannelAvailable consumes it once together with mRoomId and mRtmpUrl, then clears
     * it.
     */
    private boolean                                             startOnPrepared                  = false;
    /**
     * Holds the last state passed to setCurTBLSState; callers read it right after setting it so
     * the listener receives the new value.
     */
    private TBConstants.TBMediaSDKState                         curTBLSState                     = TBConstants.TBMediaSDKState.TBMediaSDKStateNone;
    private TBConstants.TBMediaSDKNetworkStauts                 curNetStatus                     = TBConstants.TBMediaSDKNetworkStauts.TBMediaSDKNetworkExcellent;
    /**
     * The local preview view currently attached to localPreview; while it is non-null,
     * openCameraAndBindPreview returns without reopening the camera.
     */
    private View                                                preSurface                       = null;
    private RelativeLayout                                      localPreview                     = null;
    private RelativeLayout                                      remoteRenderView                 = null;


    /**
     * Both mirror flags default to mirroring, and they reach the ARTC engine only while the front
     * camera is selected (see setFrontCameraMirrored and switchCamera).
     */
    private boolean                                             isPushMirror                     = true;
    private boolean                                             isPreviewMirror                  = true;

    private boolean                                             isFrontCamera                    = true;
    private boolean                                             isCameraOpened                   = false;
    private boolean                                             isFacebeautyEnable               = false;
    private boolean                                             isLandscapeLiving                = false;
    private boolean                                             isUseHWEncoder                   = true;
    private boolean                                             isSupportBeauty                  = false;
    /**
     * Overwritten from the config in the constructor and handed to ArtcConfig in init; 20 applies
     * only until then.
     */
    private int                                                 callTimeoutSec                   = 20;

    /**
     * The preview size defaults are always replaced in the constructor by the definition chosen in
     * TBLSConfig.
     */
    private int                                                 mPreviewWidth                    = 640;
    private int                                                 mPreviewHeight                   = 480;

    /**
     * Set when the preview is 1280x720; init then selects the 720P ARTC video profile instead of
     * one of the 360P profiles.
     */
    private boolean                                             mIs720p                          = false;

    private TBConstants.Role                                    mRole                            = TBConstants.Role.ANCHOR;
    /**
     * Assigned in init; before that it is null, so the engine handlers that test self != null do
     * nothing, and the others dereference it.
     */
    private TBMediaSDKEngineImpl                             self                             = null;

    /**
     * channelString comes from onCreateChannelSuccess; the call fields come from the onCall2,
     * onCalled2 and onAnswered2 handlers and are read by the link-mic methods.
     */
    private String                                              channelString                    = null;
    private String                                              callIdString                     = null;
    private String                                              peerUserIdString                 = null;
    private String                                              peerChannelString                = null;

    /**
     * Delay in milliseconds before MSG_BLANK fires; the constructor may replace it from the remote
     * "checkBlankTime" setting, so a value of "1500" waits 1.5 s.
     */
    private int MSG_TIME_BLANK = 1000;

    /**
     * Starts with zero permits, so checkBlackList's acquire blocks until its worker thread
     * releases exactly one.
     */
    private volatile Semaphore mSemaphore = new Semaphore(0);

    static {
        Dog.watch(29, "com.taobao.android:tbmediasdk");
    }

    @Override
    public void setVideoMinMaxBitrate(int minBitrate, int maxBitrate) {
        if (hasInited && hasStartedLiving) {
            if (rtmpEngine != null) {
                rtmpEngine.setAdaptiveBitrate(maxBitrate);
            }else if (artcEngine != null) {
                artcEngine.setVideoMinMaxBitrate(minBitrate, maxBitrate);
            }
        }
    }

    /**
     * Receives network quality changes from the RTMP error and prepared listeners and from ARTC
     * last-mile quality reports.
     */
    public interface OnNetworkStatusListener {
        void onNetworkStatus(TBConstants.TBMediaSDKNetworkStauts tblsNetworkStauts);
    }

    public void setmOnNetworkStatusListener(OnNetworkStatusListener mOnNetworkStatusListener) {
        this.mOnNetworkStatusListener = mOnNetworkStatusListener;
    }

    /**
     * onVideoFpsTooSlow and onTBLiveEncoderSoftware come only from the RTMP info listener;
     * onRtcStats, onTBMediaSDKError, onTBMediaSDKLiveChannelId, onVideoFrame and the Bluetooth
     * callbacks come only from the ARTC path.
     */
    public interface OnTBMediaSDKStateListener {
        void onTBMediaSDKState(TBConstants.TBMediaSDKState tblsMediaSDKState);
        void onVideoFpsTooSlow();
        void onTBLiveEncoderSoftware(boolean isSoft);
        void onTBMediaSDKError(Map statisticsDic);
        void onBlueToothDeviceDisconnected();
        void onBlueToothDeviceConnected();
        void onRtcStats(ArtcStats artcStats);
        void onTBMediaSDKLiveChannelId(String channelId);
        void onVideoFrame(ArtcExternalVideoProcess.VideoFrame frame);
    }

    public void setmOnTBMediaSDKStateListener(OnTBMediaSDKStateListener mOnTBMediaSDKStateListener) {
        this.mOnTBMediaSDKStateListener = mOnTBMediaSDKStateListener;
    }

    /**
     * The data map holds different keys for each event, such as peerId, option and extension; for
     * VCLinkLiveLocalCallTimeOut it is null.
     */
    public interface OnLinkMicEventListener {
        void handleLinkLiveEvent(TBConstants.VCLinkLiveEvent event, Map data);
    }

    public void setmOnLinkMicEventListener(OnLinkMicEventListener mOnLinkMicEventListener) {
        this.mOnLinkMicEventListener = mOnLinkMicEventListener;
    }

    private OnNetworkStatusListener mOnNetworkStatusListener = null;
    private OnTBMediaSDKStateListener mOnTBMediaSDKStateListener = null;
    private OnLinkMicEventListener mOnLinkMicEventListener = null;

    /**
     * Runs when the RTMP engine finishes prepareAsync, which startLive starts; a failed prepare is
     * only logged, so no state is reported to the listener.
     */
    private TaoLive.OnPreparedListener mPreparedListener = new TaoLive.OnPreparedListener() {
        @Override
        public void onPrepared(TaoLive pkRtmpStream, boolean result) {
            if(!result) {
                TBLSLog.i(TAG, "onPrepared failed!");
                return;
            }

            TBLSLog.i(TAG, "onPrepared finished!");
            // The hasPrepared test makes sending start only once, even if startLive already
            // started it on a repeated call; the hasInited test keeps sending from starting after
            // stopLive or deInit has cleared it.
            if(!self.hasPrepared && self.hasInited) {
                TBLSLog.i(TAG, "startSendAudio startSendVideo");
                self.rtmpEngine.startSendAudio();
                self.rtmpEngine.startSendVideo();
                // The same field as self.hasPrepared, because init sets self to this.
                hasPrepared = true;
            }

            // Started and Connected are reported back to back; the network level is checked
            // between them and may also adjust the bitrate.
            if(self.mOnTBMediaSDKStateListener != null) {
                self.setCurTBLSState(TBConstants.TBMediaSDKState.TBMediaSDKStateStarted);
                self.mOnTBMediaSDKStateListener.onTBMediaSDKState(self.curTBLSState);
                // callbackCurrentNetworkStatus reads rtmpConfig, which init fills through
                // initTBMediaSDKEngine, so it relies on init having run.
                self.callbackCurrentNetworkStatus();
            }

            if(self.mOnTBMediaSDKStateListener !=null) {
                self.setCurTBLSState(TBConstants.TBMediaSDKState.TBMediaSDKStateConnected);
                self.mOnTBMediaSDKStateListener.onTBMediaSDKState(self.curTBLSState);
            }
        }
    };

    private TaoLive.OnErrorListener mErrorListener = new TaoLive.OnErrorListener() {
        @Override
        public boolean onError(TaoLive pkRtmpStream, int what, int extra) {
            TBLSLog.i(TAG, "onError what = ", what, ", extra = ", extra);
            // With no listener there is nothing to report, and the code is not acted on.
            if(self.mOnNetworkStatusListener == null && self.mOnTBMediaSDKStateListener == null)
                return false;

            // Codes 18 and 19 both map to ConnectionRetry, code 21 lowers the network status to
            // Worse, code 22 sets Error, and any other code changes nothing.
            if(what == 18) {
                self.setCurTBLSState(TBConstants.TBMediaSDKState.TBMediaSDKStateConnectionRetry);
                if(self.mOnTBMediaSDKStateListener != null)
                    self.mOnTBMediaSDKStateListener.onTBMediaSDKState(self.curTBLSState);
            } else if(what == 19) {
                self.setCurTBLSState(TBConstants.TBMediaSDKState.TBMediaSDKStateConnectionRetry);
                if(self.mOnTBMediaSDKStateListener != null)
                    self.mOnTBMediaSDKStateListener.onTBMediaSDKState(self.curTBLSState);
            } else if(what == 21) {
                self.setCurNetStatus(TBConstants.TBMediaSDKNetworkStauts.TBMediaSDKNetworkWorse);
                if(self.mOnNetworkStatusListener != null)
                    self.mOnNetworkStatusListener.onNetworkStatus(self.curNetStatus);
            } else if(what == 22) {
                self.setCurTBLSState(TBConstants.TBMediaSDKState.TBMediaSDKStateError);
                if(self.mOnTBMediaSDKStateListener != null)
                    self.mOnTBMediaSDKStateListener.onTBMediaSDKState(self.curTBLSState);
            }
            // Returns false for every code, handled or not.
            return false;
        }
    };

    private TaoLive.OnInfoListener mInfoListener = new TaoLive.OnInfoListener() {
        @Override
        public boolean onInfo(TaoLive pkRtmpStream, int what, int extra) {
            TBLSLog.i(TAG,"onInfo what = ", what, ", extra = ", extra);
            // Code 58 reports the software encoder, 59 reports that it is no longer used, and 14
            // reports a low frame rate; other codes are ignored.
            if(self.mOnTBMediaSDKStateListener == null)
                return false;

            if(what == 58) {
                self.mOnTBMediaSDKStateListener.onTBLiveEncoderSoftware(true);
            } else if(what == 59) {
                self.mOnTBMediaSDKStateListener.onTBLiveEncoderSoftware(false);
            } else if(what == 14) {
                self.mOnTBMediaSDKStateListener.onVideoFpsTooSlow();
            }
            return false;
        }
    };

    /**
     * Handles every ARTC callback; most forward to one of the three app listeners, and the
     * channel-setup callbacks also drive the engine's next step.
     */
    private ArtcEngineEventHandler artcEngineEventHandler = new ArtcEngineEventHandler() {
        @Override
        public void onSignalChannelAvailable() {
            super.onSignalChannelAvailable();
            // The class lock is shared with startLive, so either startLive sees hasPrepared and
            // creates the channel itself, or this callback sees startOnPrepared and creates it
            // here; the channel cannot be lost between the two checks.
            synchronized (TBMediaSDKEngineImpl.class) {
                if (!hasPrepared) {
                    hasPrepared = true;
                    if (startOnPrepared) {
                        startOnPrepared = false;
                        // Uses the push URL and room id that the deferred startLive stored.
                        artcEngine.setBroadcast(mRtmpUrl);
                        artcEngine.createChannel(mRoomId);
                    }
                }
            }
        }

        @Override
        public void onJoinChannelSuccess(int uid) {
            super.onJoinChannelSuccess(uid);

            // Joining the channel is what moves the state to Connected on the ARTC path.
            if (self.mOnTBMediaSDKStateListener != null) {
                self.setCurTBLSState(TBConstants.TBMediaSDKState.TBMediaSDKStateConnected);
                self.mOnTBMediaSDKStateListener.onTBMediaSDKState(self.curTBLSState);
            }
        }

        @Override
        public void onCreateChannelSuccess(String channelId) {
            super.onCreateChannelSuccess(channelId);
            // After creating a channel, the engine joins it right away with empty option and
            // extension; channelString is the channel id that startLinkLiveWithPeer,
            // cancelLinkLiveWithPeer and endLinkLiveWithPeer use later.
            if (self != null && artcEngine != null) {
                self.channelString = channelId;
                artcEngine.joinChannel2(self.channelString, "", "");
            }
            if (self != null && self.mOnTBMediaSDKStateListener != null) {
                // Started is reported after the join request and before joining succeeds, and the
                // app also receives the new channel id.
                self.setCurTBLSState(TBConstants.TBMediaSDKState.TBMediaSDKStateStarted);
                self.mOnTBMediaSDKStateListener.onTBMediaSDKState(self.curTBLSState);
                self.mOnTBMediaSDKStateListener.onTBMediaSDKLiveChannelId(channelId);
            }
        }

        @Override
        public void onLeaveChannel2(ArtcStats stats, String channelId, String extension) {
            super.onLeaveChannel2(stats, channelId, extension);
        }

        @Override
        public void onUserJoinedChannel2(ArtcAttendee attendee, String channelId, String extension) {
            super.onUserJoinedChannel2(attendee, channelId, extension);
        }

        @Override
        public void onUserLeftChannel2(String peerId, int reason, String option, String extension) {
            super.onUserLeftChannel2(peerId, reason, option, extension);
            // A peer leaving is reported as VCLinkLiveRemoteEnd with all four callback values in
            // the map.
            if (self != null && self.mOnLinkMicEventListener != null) {
                Map eventMap = new HashMap();
                eventMap.put("peerId", peerId);
                eventMap.put("reason", reason);
                eventMap.put("option", option);
                eventMap.put("extension", extension);

                self.mOnLinkMicEventListener.handleLinkLiveEvent(TBConstants.VCLinkLiveEvent.VCLinkLiveRemoteEnd, eventMap);
            }
        }

        @Override
        public void onChannelClosed2(String channelId, String extension, int reason, String channelId1, String extension1) {
            super.onChannelClosed2(channelId, extension, reason, channelId1, extension1);
        }

        @Override
        public void onUserOffline(String peerId, int reason) {
            super.onUserOffline(peerId, reason);
            // A peer going offline is also reported as VCLinkLiveRemoteEnd, with only peerId and
            // reason.
            if (self != null && self.mOnLinkMicEventListener != null) {
                Map eventMap = new HashMap();
                eventMap.put("peerId", peerId);
                eventMap.put("reason", reason);
                self.mOnLinkMicEventListener.handleLinkLiveEvent(TBConstants.VCLinkLiveEvent.VCLinkLiveRemoteEnd, eventMap);
            }
        }

        @Override
        public void onError(AConstants.ArtcErrorEvent artcErrorEvent, int i) {
            super.onError(artcErrorEvent, i);
            // The map carries the error event's toString under "reason" and the numeric code under
            // "errorCode".
            if (self != null && self.mOnTBMediaSDKStateListener != null) {
                Map eventMap = new HashMap();
                eventMap.put("reason", artcErrorEvent.toString());
                eventMap.put("errorCode", i);
                self.mOnTBMediaSDKStateListener.onTBMediaSDKError(eventMap);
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

        @Override
        public void onRtcStats(ArtcStats artcStats) {
            super.onRtcStats(artcStats);
            // Forwarded without a null check on self; it reads the listener field directly.
            if (mOnTBMediaSDKStateListener != null) {
                mOnTBMediaSDKStateListener.onRtcStats(artcStats);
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

        @Override
        public void onConnectionInterrupted() {
            super.onConnectionInterrupted();
            if (self != null && self.mOnTBMediaSDKStateListener !=null) {
                // An interruption is treated as a retry, while onConnectionLost below is treated
                // as a final Error.
                self.setCurTBLSState(TBConstants.TBMediaSDKState.TBMediaSDKStateConnectionRetry);
                self.mOnTBMediaSDKStateListener.onTBMediaSDKState(self.curTBLSState);
            }
        }

        @Override
        public void onConnectionLost() {
            super.onConnectionLost();
            if (self != null && self.mOnTBMediaSDKStateListener !=null) {
                self.setCurTBLSState(TBConstants.TBMediaSDKState.TBMediaSDKStateError);
                self.mOnTBMediaSDKStateListener.onTBMediaSDKState(self.curTBLSState);
            }
        }

        @Override
        public void onFirstLocalVideoFrame(int i, int i1) {
            super.onFirstLocalVideoFrame(i, i1);
            // The first local ARTC frame cancels the pending first-frame timeout and reports the
            // outcome.
            onFirstFrameSuccess();
        }

        @Override
        public void onFirstRemoteVideoFrame(int uid, int elapsed, String peerId) {
            super.onFirstRemoteVideoFrame(uid, elapsed, peerId);

            // The peer id comes from peerUserIdString, saved by the last call event, not from the
            // peerId argument.
            if (self.mOnLinkMicEventListener != null) {

                Map eventMap = new HashMap();
                eventMap.put("peerId", self.peerUserIdString);
                eventMap.put("width", uid);
                eventMap.put("height", elapsed);
                eventMap.put("uid", peerId);
                self.mOnLinkMicEventListener.handleLinkLiveEvent(TBConstants.VCLinkLiveEvent.VCLinkLivePlayViewStartRendering, eventMap);
            }
        }

        @Override
        public void onBlueToothDeviceconnected() throws ArtcException {
            super.onBlueToothDeviceconnected();
            if(self != null && self.mOnTBMediaSDKStateListener != null) {
                self.mOnTBMediaSDKStateListener.onBlueToothDeviceConnected();
            }
        }

        @Override
        public void onBlueToothDeviceDisconnected() throws ArtcException {
            super.onBlueToothDeviceDisconnected();
            if(self !=null && self.mOnTBMediaSDKStateListener != null) {
                self.mOnTBMediaSDKStateListener.onBlueToothDeviceDisconnected();
            }

        }

        @Override
        public void onAnswer2(String peerChannelId, String callId, int result, String option, String extension) {
            super.onAnswer2(peerChannelId, callId, result, option, extension);
            if (self != null && self.mOnLinkMicEventListener != null) {
                Map eventMap = new HashMap();
                eventMap.put("peerId", self.peerUserIdString);
                eventMap.put("option", option);
                eventMap.put("extension", extension);
                // Reports the local side's own answer: a result of 1 maps to
                // VCLinkLiveLocalAccept, any other value to VCLinkLiveLocalReject.
                self.mOnLinkMicEventListener.handleLinkLiveEvent((result == 1) ?
                                TBConstants.VCLinkLiveEvent.VCLinkLiveLocalAccept : TBConstants.VCLinkLiveEvent.VCLinkLiveLocalReject,
                        eventMap);
            }
        }

        @Override
        public void onAnswered2(String peerChannelId, String callId, String peerId, int role, int result, String option, String extension) throws ArtcException {
            super.onAnswered2(peerChannelId, callId, peerId, role, result, option, extension);
            if (self != null && self.mOnLinkMicEventListener != null) {
                // The call id and peer are stored before the remote answer is reported, so
                // respondToLinkLiveCall and later events use them.
                self.callIdString = callId;
                self.peerUserIdString = peerId;
                Map eventMap = new HashMap();
                eventMap.put("peerId", self.peerUserIdString);

                eventMap.put("peerRole", role);
                eventMap.put("option", option);
                eventMap.put("extension", extension);
                // A result of 1 means the remote peer accepted; any other value is reported as a
                // remote reject.
                self.mOnLinkMicEventListener.handleLinkLiveEvent((result == 1) ?
                                TBConstants.VCLinkLiveEvent.VCLinkLiveRemoteAccept : TBConstants.VCLinkLiveEvent.VCLinkLiveRemoteReject,
                        eventMap);
            }
        }

        @Override
        public void onInvited2(String channelId, String callId, int businessId, String option, String extension) throws ArtcException {
            super.onInvited2(channelId, callId, businessId, option, extension);
        }

        @Override
        public void onCalled2(String peerChannelId, String callId, String peerId, int peerRole, int mediaType, int answerTimeout, String option, String extension) throws ArtcException {
            super.onCalled2(peerChannelId, callId, peerId, peerRole, mediaType, answerTimeout, option, extension);

            // The peer channel, call id and peer id are saved only when a link-mic listener is
            // set, and respondToLinkLiveCall needs all three to be non-empty before it answers.
            if (self != null && self.mOnLinkMicEventListener != null) {
                self.peerChannelString = peerChannelId;
                self.callIdString = callId;
                self.peerUserIdString = peerId;

                Map eventMap = new HashMap();
                eventMap.put("peerId", self.peerUserIdString);
                eventMap.put("peerRole", peerRole);
                eventMap.put("option", option);
                eventMap.put("extension", extension);
                self.mOnLinkMicEventListener.handleLinkLiveEvent(TBConstants.VCLinkLiveEvent.VCLinkLiveLocalCalled, eventMap);
            }
        }

        @Override
        public void onCall2(String channelId, String callId, String peerId, int peerTimeout, String option, String extension) throws ArtcException {
            super.onCall2(channelId, callId, peerId, peerTimeout, option, extension);
            if (self != null && self.mOnLinkMicEventListener != null) {
                self.callIdString = callId;
                self.peerUserIdString = peerId;

                Map eventMap = new HashMap();
                eventMap.put("peerId", self.peerUserIdString);
                eventMap.put("result", peerTimeout);
                eventMap.put("option", option);
                eventMap.put("extension", extension);
                // A non-zero value in the peerTimeout argument is reported as
                // VCLinkLiveLocalCallFailed, and zero as VCLinkLiveLocalCalling; the map carries
                // the same value under "result".
                if (peerTimeout != 0) {
                    self.mOnLinkMicEventListener.handleLinkLiveEvent(TBConstants.VCLinkLiveEvent.VCLinkLiveLocalCallFailed, eventMap);
                } else {
                    self.mOnLinkMicEventListener.handleLinkLiveEvent(TBConstants.VCLinkLiveEvent.VCLinkLiveLocalCalling, eventMap);
                }
            }
        }

        @Override
        public void onCancelCall(String channelId, String peerId) throws ArtcException {
            super.onCancelCall(channelId, peerId);
        }

        @Override
        public void onCanceledCall2(String channelId, String peerId, int reason, String option, String extension) throws ArtcException {
            super.onCanceledCall2(channelId, peerId, reason, option, extension);
            if (self != null && self.mOnLinkMicEventListener != null) {
                self.peerUserIdString = peerId;

                Map eventMap = new HashMap();
                eventMap.put("peerId", self.peerUserIdString);
                // The remote side cancelling its call is reported with only the peer id.
                self.mOnLinkMicEventListener.handleLinkLiveEvent(TBConstants.VCLinkLiveEvent.VCLinkLiveRemoteCancel, eventMap);
            }
        }

        @Override
        public void onCallTimeout() throws ArtcException {
            super.onCallTimeout();
            if (self != null && self.mOnLinkMicEventListener != null) {
                // No details go with a call timeout, so the listener receives a null map.
                self.mOnLinkMicEventListener.handleLinkLiveEvent(TBConstants.VCLinkLiveEvent.VCLinkLiveLocalCallTimeOut, null);
            }
        }

        @Override
        public void onKicked2(String channelId, String peerId, String option, String extension) throws ArtcException {
            super.onKicked2(channelId, peerId, option, extension);
            if (self != null && self.mOnLinkMicEventListener != null) {
                self.peerUserIdString = peerId;

                Map eventMap = new HashMap();
                eventMap.put("peerId", self.peerUserIdString);
                eventMap.put("option", option);
                eventMap.put("extension", extension);
                // Being kicked is reported as VCLinkLiveRemoteEnd; every role other than ANCHOR
                // also leaves the channel, while an anchor stays in its own channel.
                self.mOnLinkMicEventListener.handleLinkLiveEvent(TBConstants.VCLinkLiveEvent.VCLinkLiveRemoteEnd, eventMap);
                if (mRole != TBConstants.Role.ANCHOR) {
                    self.artcEngine.leaveChannel2(option, extension);
                }
            }
        }

        @Override
        public void onLastmileQuality(int quality) throws ArtcException {
            super.onLastmileQuality(quality);
            if (self != null && self.mOnNetworkStatusListener != null) {
                // Quality 2 maps to Worse, 1 to Normal, and any other value to Excellent; the
                // listener is told on every report, even when the status has not changed.
                if (2 == quality) {
                    self.setCurNetStatus(TBConstants.TBMediaSDKNetworkStauts.TBMediaSDKNetworkWorse);
                }
                else if (1 == quality) {
                    self.setCurNetStatus(TBConstants.TBMediaSDKNetworkStauts.TBMediaSDKNetworkNormal);
                }
                else {
                    self.setCurNetStatus(TBConstants.TBMediaSDKNetworkStauts.TBMediaSDKNetworkExcellent);
                }
                self.mOnNetworkStatusListener.onNetworkStatus(self.curNetStatus);
            }
        }

        @Override
        public void onCameraSwitchDone(boolean frontCamera) throws ArtcException {
            super.onCameraSwitchDone(frontCamera);
        }

        @Override
        public void onChannelIdUpdated(String channelId) throws ArtcException {
            super.onChannelIdUpdated(channelId);
        }
    };

    // Blocks until the remote push-mode list is fetched; true means this user should not use RTMP.
    private boolean checkBlackList() {
        // A one-element array lets the worker thread write the result while the calling thread
        // reads it after acquire; false, which selects RTMP, stays the answer on any failure.
        final boolean[] result = {false};
        // The request runs on a new thread, but the caller still waits for it, so the constructor
        // blocks for up to the two 3000 ms timeouts plus the read.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                InputStream in = null;
                try {
                    final URL url = new URL("https://config.example/live/push_mode_list.html");
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestMethod("GET");
                    connection.setConnectTimeout(3000);
                    connection.setReadTimeout(3000);
                    in = connection.getInputStream();
                    StringBuffer sb = new StringBuffer();
                    byte[] bytes = new byte[1024 * 4];
                    int len;
                    // Reads the whole body in 4096-byte chunks and builds the text with the
                    // platform default charset.
                    while((len = in.read(bytes)) != -1) {
                        sb.append(new String(bytes, 0, len));
                    }
                    TBLSLog.i(TAG, sb.toString());
                    JSONObject fromObject = new JSONObject(sb.toString());
                    // The "LFRTC" value is itself JSON array text; element 0 is the list that
                    // sends users to ARTC and element 1 the list that keeps users on RTMP.
                    JSONArray jsonArray = new JSONArray(fromObject.getString("LFRTC"));
                    String filter1 = jsonArray.getString(0);
                    String filter2 = jsonArray.getString(1);

                    // The rules are checked in order: "allrtmp" in the RTMP list forces RTMP for
                    // everyone, then "alllfrtc" in the ARTC list forces ARTC, then the local user
                    // id is looked up in the RTMP list before the ARTC list. Lookups use substring
                    // matching, so a user found in both lists stays on RTMP.
                    if(filter2!= null && filter2.contains("allrtmp")) {
                        result[0] = false;
                    } else if (filter1 != null && filter1.contains("alllfrtc")) {
                        result[0] = true;
                    } else if (localUserId != null && filter2 != null && filter2.contains(localUserId)) {
                        result[0] = false;
                    } else if (localUserId != null && filter1 != null && filter1.contains(localUserId)) {
                        result[0] = true;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (connection != null) {
                        connection.disconnect();
                    }
                    // Released in finally, so the waiting caller wakes up on success, on error and
                    // on a missing "LFRTC" key alike.
                    mSemaphore.release();
                }
            }

        }).start();

        try {
            // If the caller is interrupted, it returns whatever result[0] holds at that moment,
            // which may still be the default false.
            mSemaphore.acquire();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return result[0];
    }

    /**
     * Receives each processed ARTC capture frame, passes it on to RaceVideoProcessor and then to
     * the state listener.
     */
    private IArtcExternalVideoProcessCallback iArtcExternalVideoProcessCallback = new IArtcExternalVideoProcessCallback() {
        @Override
        public int onOutputVideoFrame(ArtcExternalVideoProcess.VideoFrame frame) {
            if (externalVideoProcess != null) {
                TBLSLog.i(TAG, "onOutputVideoFrame: frameSize = ", frame.width, "x", frame.height);
                externalVideoProcess.onInputVideoFrame(frame);
            }
            if (mOnTBMediaSDKStateListener != null) {
                mOnTBMediaSDKStateListener.onVideoFrame(frame);
            }
            return -1;
        }
    };

    /**
     * The process callback feeds the listener set by setOnAudioProcessReady, while the observer
     * callback below feeds the one set by setOnAudioSamplesReady; both take frames from
     * externalAudioProcess.
     */
    private IArtcExternalAudioProcessCallback iArtcExternalAudioProcessCallback = new IArtcExternalAudioProcessCallback() {
        @Override
        public void onProcessAudioFrame(ArtcExternalAudioProcess.AudioFrame frame) {
            if (mIAudioRecordProcessCallback != null) {
                TBLSLog.i(TAG, "onProcessAudioFrame");
                mIAudioRecordProcessCallback.audioRecordSamplesCallback(frame);
            }
        }
    };

    private IArtcExternalAudioProcessCallback iArtcExternalAudioObserverCallback = new IArtcExternalAudioProcessCallback() {
        @Override
        public void onProcessAudioFrame(ArtcExternalAudioProcess.AudioFrame frame) {
            if (mIAudioRecordSamplesCallback != null) {
                TBLSLog.i(TAG, "onObserverAudioFrame");
                mIAudioRecordSamplesCallback.audioRecordSamplesCallback(frame);
            }
        }
    };

    private IAudioRecordSamplesCallback mIAudioRecordSamplesCallback = null;
    private IAudioRecordSamplesCallback mIAudioRecordProcessCallback = null;



    /**
     * Fixes the preview size, copies the config, and picks the engine: RTMP and DEFAULT modes ask
     * checkBlackList, RTP mode always uses ARTC, and any other mode creates no engine, which turns
     * most methods into no-ops.
     */
    public TBMediaSDKEngineImpl(Context context, TBLSConfig tbLSConfig, OnNetworkStatusListener onTBLSNetworkStatusListener, OnTBMediaSDKStateListener onTBLSStateListener, OnLinkMicEventListener onLinkMicEventListener) {
        TBLSLog.i(TAG, "Create TBMediaSDKEngineImpl, tbLSConfig.videoDefinition:", tbLSConfig.getVideoDefinition());

        try {
            // A missing or unparsable remote value keeps the 1000 ms default, because the
            // Throwable is only printed.
            MSG_TIME_BLANK = Integer.parseInt(OrangeConfig.getInstance().getConfig("taolive", "checkBlankTime", "1000"));
        } catch (Throwable e) {
            e.printStackTrace();
        }
        //ini log
        ArtcLog.setPrintLog(true);
        ArtcLog.setUseTlog(true);
        Log.e("live_dev", "test");

        // Low definition gives 352x288 and high gives 1280x720; the default gives 640x368, unless
        // the camera does not support 640x480, in which case it falls back to 1280x720.
        if(tbLSConfig.getVideoDefinition() == TBConstants.VideoDefinition.LowDefinition) {
            mPreviewWidth = 352;
            mPreviewHeight = 288;
        } else if (tbLSConfig.getVideoDefinition() == TBConstants.VideoDefinition.HighDefinition) {
            mPreviewWidth = 1280;
            mPreviewHeight = 720;
            mIs720p = true;
        } else {
            mPreviewWidth = 640;
            mPreviewHeight = 368;
            boolean is368p = util.checkIsCameraSupport(640, 480);
            if (!is368p) {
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
        env = tbLSConfig.getEnv();
        awpConfigMap = tbLSConfig.getAwpConfigMap();
        isSupportBeauty = tbLSConfig.getIsSupportBeauty();
        callTimeoutSec = tbLSConfig.getCallTimeoutSec();
        isFrontCamera = tbLSConfig.getPreferFrontCamera();

        mOnNetworkStatusListener = onTBLSNetworkStatusListener;
        mOnTBMediaSDKStateListener = onTBLSStateListener;
        mOnLinkMicEventListener = onLinkMicEventListener;

        // rtmpEngine is always null at this point, so the mode alone decides; if checkBlackList
        // returns true, a DEFAULT or RTMP config ends up on ARTC.
        if (rtmpEngine == null && (tbLSConfig.getPushStreamMode() == TBConstants.PushStreamMode.MODE_RTMP
                || tbLSConfig.getPushStreamMode() == TBConstants.PushStreamMode.MODE_DEFAULT)) {
            if (!checkBlackList()) {
                artcEngine = null;
                // The prepared, error and info listeners are attached at once, so the RTMP engine
                // reports to this object from its first event.
                rtmpEngine = new TaoLive(context, context.getApplicationContext());
                rtmpEngine.setOnPreparedListener(mPreparedListener);
                rtmpEngine.setOnErrorListener(mErrorListener);
                rtmpEngine.setOnInfoListener(mInfoListener);
            } else {
                artcEngine = ArtcEngine.create(context);
            }
        }

        // Reached only for RTP mode; the RTMP branch above never sets artcEngine while the mode is
        // RTP, so the two engines cannot both be created.
        if(artcEngine == null &&  tbLSConfig.getPushStreamMode() == TBConstants.PushStreamMode.MODE_RTP) {
                rtmpEngine = null;
                artcEngine = ArtcEngine.create(context);
        }

        mContext = context;
    }

    private void initTBLSConfig() {
        // rtmpConfig is used on both paths: the RTMP engine receives it through setConfig, and
        // ARTC init reads its appKey, service name and user id.
        rtmpConfig = new TaoLive.TaoLiveConfig();


        rtmpConfig.appKey = appKey;
        rtmpConfig.serviveName = serviceName;
        rtmpConfig.deviceId = deviceId;
        rtmpConfig.localUserId = localUserId;
        rtmpConfig.dataDir = 1;
        rtmpConfig.mediaType = 3;
        rtmpConfig.isLandscape = isLandscapeLiving ? 1 : 0;

        // Width takes the preview height and height takes the preview width, so a 640x368 preview
        // is pushed as 368x640.
        rtmpConfig.videoWidth = mPreviewHeight;
        int videoBitrate = 700000;
        int videoBitrateHigh = 1500000;
        // Both bitrates can be overridden remotely; if either parse fails, the Throwable is
        // swallowed and the defaults that were not yet replaced stay (700000 and 1500000 bits per
        // second).
        try {
            videoBitrate = Integer.parseInt(OrangeConfig.getInstance().getConfig("taolive", "rtmpVideoBitrate", "700000"));
            videoBitrateHigh = Integer.parseInt(OrangeConfig.getInstance().getConfig("taolive", "rtmp720VideoBitrate", "1500000"));
        } catch (Throwable e) {}
        rtmpConfig.videoBitrate = videoBitrate;
        // Only a 720-high preview gets the high bitrate; 352x288 and 640x368 both use
        // videoBitrate.
        if (mPreviewHeight == 720) {
            rtmpConfig.videoBitrate = videoBitrateHigh;
        }
        rtmpConfig.videoHeight = mPreviewWidth;
    }

    private void initTBMediaSDKEngine() {
        TBLSLog.i(TAG, "initTBMediaSDKEngine enter!");
        // Does nothing on the ARTC path; a setConfig failure is logged but init still marks the
        // engine as initialised.
        if(rtmpEngine != null) {
            rtmpEngine.init(isUseHWEncoder);
            initTBLSConfig();
            if(rtmpEngine.setConfig(rtmpConfig) != 0) {
                TBLSLog.e(TAG, "rtmpEngine.setConfig error");
            }
        }
    }

    private void openCameraAndBindPreview() {
        TBLSLog.i(TAG, "openCameraAndBindPreview enter!");
        // Returns early when a preview view exists or the camera is open, which is why
        // closeCameraAndUnbindPreview must run before any reopen.
        if(preSurface != null || isCameraOpened) {
            return;
        }

        if(rtmpEngine != null) {
            // Camera index 1 selects the front camera and 0 the back, at the preview size chosen
            // in the constructor.
            preSurface = rtmpEngine.openCamera(isFrontCamera ? 1 : 0, mPreviewWidth, mPreviewHeight, isLandscapeLiving);
            // If no layout has been given yet, the camera still opens but its view is not attached
            // anywhere.
            if(localPreview != null) {
                localPreview.removeAllViews();
                RelativeLayout.LayoutParams previewLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                localPreview.addView(preSurface, previewLayoutParams);
            }
            isCameraOpened = true;
            setCurTBLSState(TBConstants.TBMediaSDKState.TBMediaSDKStatePreviewStarted);
            if(mOnTBMediaSDKStateListener != null)
                mOnTBMediaSDKStateListener.onTBMediaSDKState(curTBLSState);

            TBLSLog.i(TAG, "openCameraAndBindPreview done!");
            // A new beauty render thread starts for each opened camera;
            // closeCameraAndUnbindPreview stops it.
            mGLBeautyRender = new GLBeautyRender(rtmpEngine);
            mGLBeautyRender.start();
        }
    }

    @Override
    public Bitmap getLastPreviewFrame() throws ArtcException {
        // On RTMP, a frame is returned only while the camera is open; otherwise the result is
        // null, because artcEngine is never set alongside rtmpEngine.
        if (rtmpEngine != null && isCameraOpened) {
            return rtmpEngine.getLastPreviewFrame();
        } else if (artcEngine != null){
            return artcEngine.takeSnapshot();
        }
        return null;
    }

    private GLBeautyRender mGLBeautyRender;

    private void closeCameraAndUnbindPreview() {
        // Does nothing unless an RTMP camera is open with a preview view attached.
        if(preSurface == null || !isCameraOpened || rtmpEngine == null)
            return;

        // The beauty render thread is told to stop and is joined, so it has finished before
        // closeCamera runs.
        if (mGLBeautyRender != null) {
            mGLBeautyRender.destoryBeauty();
            try {
                mGLBeautyRender.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        rtmpEngine.closeCamera();
        isCameraOpened = false;
        localPreview.removeAllViews();
        // Clearing both preSurface and isCameraOpened lets the next openCameraAndBindPreview
        // proceed.
        preSurface = null;
    }

    private void newSurfaceViewRendererAndReBindPreview() {
        // Creates a new renderer on every call and adds it to localPreview without removing the
        // layout's existing children.
        SurfaceViewRenderer preView = new SurfaceViewRenderer(mContext);
        artcEngine.setLocalView(preView);
        preSurface = preView;
        if (localPreview != null) {
            RelativeLayout.LayoutParams previewLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            localPreview.addView(preSurface, previewLayoutParams);
        }
        setCurTBLSState(TBConstants.TBMediaSDKState.TBMediaSDKStatePreviewStarted);
        if(mOnTBMediaSDKStateListener != null)
            mOnTBMediaSDKStateListener.onTBMediaSDKState(curTBLSState);
    }

    @Override
    public void init() {
        // A second call is ignored until deInit, or stopLive on RTMP, clears hasInited.
        if(hasInited) {
            return;
        }

        TBLSLog.i(TAG, "init", "TaobaoLiveStream sdk version", "1.0.2");

        // Start and prepare flags are reset, so every init begins from a stopped, unprepared
        // state.
        hasStartedCamera = false;
        hasStartedLiving = false;
        hasPrepared = false;

        if (rtmpEngine != null) {
            initTBMediaSDKEngine();
        } else if (artcEngine != null) {
            initTBLSConfig();

            // The ARTC engine is uninitialised before the handler is registered and it is
            // initialised again, so a re-init after stopLive starts from a reset engine.
            artcEngine.unInitialize();

            artcEngine.registerHandler(artcEngineEventHandler);

            // The video processor starts with the current beauty switch, so setFaceBeautyEnable
            // calls made before init still take effect.
            externalVideoProcess = new RaceVideoProcessor(mContext, artcEngine);
            externalVideoProcess.setOutputCallback(iArtcExternalVideoProcessCallback);
            externalVideoProcess.setFaceBeautifierActive(isFacebeautyEnable);

            externalAudioProcess = new ArtcExternalAudioProcess();
            // Captured audio handed to the external callbacks is set to a 16000 Hz target rate.
            externalAudioProcess.setTargetSampleRate(16000);

            externalAudioProcess.setObserverCallback(iArtcExternalAudioObserverCallback);
            externalAudioProcess.setProcessCallback(iArtcExternalAudioProcessCallback);

            ArtcConfig.Builder builder = new ArtcConfig.Builder();
            // The identity fields come from rtmpConfig, which initTBLSConfig filled just above.
            builder.setAppKey(rtmpConfig.appKey)
                    .setEnvironment(env)
                    .setServiceName(rtmpConfig.serviveName)
                    .setLocalUserId(rtmpConfig.localUserId)
                    .setCallTimeoutSec(callTimeoutSec)
                    .setPreferBlueTooth(true)
                    .setCheckAccsConnection(false)
                    .setVideoCaptureExternalProcess(externalVideoProcess)
                    .setAudioExternalProcess(externalAudioProcess)
                    .setPreferFrontCamera(isFrontCamera);

            artcEngine.initialize(builder.build());
            artcEngine.setEnableSpeakerphone(true);
            artcEngine.enableFaceBeauty(true);

            artcEngine.registUser(rtmpConfig.localUserId);
            AConstants.ArtcChannelProfile channelProfile = AConstants.ArtcChannelProfile.ARTC_CHANNEL_PROFILE_COMMUNICATION;
            // Anchors use the broadcast channel profile and every other role uses the
            // communication profile.
            if (mRole == TBConstants.Role.ANCHOR) {
                channelProfile = AConstants.ArtcChannelProfile.ARTC_CHANNEL_PROFILE_BROADCAST;
            }

            artcEngine.setChannelProfile(channelProfile, true);

            if (channelProfile == AConstants.ArtcChannelProfile.ARTC_CHANNEL_PROFILE_CONFERENCE) {
                artcEngine.setTransportProfile(AConstants.ArtcMediaType.AMT_AUDIO, AConstants.ArtcTransportProfile.ATP_SEND_RECV);
                artcEngine.setTransportProfile(AConstants.ArtcMediaType.AMT_VIDEO, AConstants.ArtcTransportProfile.ATP_SEND_ONLY);
            }

            // A 720p preview selects 720P at 20 fps; otherwise anchors get the 360P profile and
            // other roles the 360P2 profile.
            AConstants.ArtcVideoProfile videoProfile = mIs720p ? AConstants.ArtcVideoProfile.ARTC_VIDEO_PROFILE_720P_20FPS :
                    (mRole == TBConstants.Role.ANCHOR ? AConstants.ArtcVideoProfile.ARTC_VIDEO_PROFILE_360P_20FPS :
                            AConstants.ArtcVideoProfile.ARTC_VIDEO_PROFILE_360P2_20FPS);

            artcEngine.setVideoProfile(videoProfile, isLandscapeLiving);
        }
        hasInited = true;
        // self becomes usable by the engine handlers only from here on.
        self = this;

        // Creates a new main-looper Handler on each init, which checkBlank needs to schedule the
        // first-frame timeout.
        initHandler();
    }

    private Handler mHandler;
    private long mFailedTime;
    private boolean mIsFailed;

    private void initHandler() {
        // The handler runs on the main looper, so onFirstFrameFailed always runs on the main
        // thread.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_BLANK:
                        onFirstFrameFailed();
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Cancels the timeout and records the outcome: a frame that arrives after the timeout counts
     * as failed, with the delay in whole seconds since the timeout fired.
     */
    private void onFirstFrameSuccess() {
        if (mHandler != null) {
            mHandler.removeMessages(MSG_BLANK);
        }

        if (mIsFailed) {
            // Integer division floors the delay; a frame arriving 3500 ms after onFirstFrameFailed
            // reports "3".
            String time = "" + (System.currentTimeMillis() - mFailedTime) / 1000;
            Log.i("TBMediaSDKEngine", "onFirstFrameException failed");
            AppMonitor.Alarm.commitFail("TBVideoCore_VCSimpleSession",
                    "onFirstFrameException", time, "", time);
        } else {
            Log.i("TBMediaSDKEngine", "onFirstFrameException success");
            AppMonitor.Alarm.commitSuccess("TBVideoCore_VCSimpleSession",
                    "onFirstFrameException");
        }
        // The plain "onFirstFrame" success is committed whether or not the frame was late.
        AppMonitor.Alarm.commitSuccess("TBVideoCore_VCSimpleSession",
                "onFirstFrame");
    }

    private void onFirstFrameFailed() {
        // The failure time is kept so a later onFirstFrameSuccess can report how late the frame
        // was.
        mIsFailed = true;
        mFailedTime = System.currentTimeMillis();

        Log.e("TBMediaSDKEngine", "onFirstFrameFailed");
        AppMonitor.Alarm.commitFail("TBVideoCore_VCSimpleSession",
                "onFirstFrame", "", "");
    }

    private void checkBlank() {
        // Each new preview clears the previous failure, so a late frame is judged only against the
        // current timeout.
        mIsFailed = false;
        if (mHandler != null) {
            // Earlier pending messages are removed first, so at most one timeout is outstanding.
            mHandler.removeMessages(MSG_BLANK);
            mHandler.sendEmptyMessageDelayed(MSG_BLANK, MSG_TIME_BLANK);
        }
    }

    private void stopCheckBlank() {
        if (mHandler != null) {
            mHandler.removeMessages(MSG_BLANK);
        }
    }

    @Override
    public void startPreview(RelativeLayout relativeLayout) throws TBMediaSDKException {
        TBLSLog.i(TAG, "startPreview");
        // The layout is stored even when the preview is already running, but it is used only by a
        // later open or rebind.
        localPreview = relativeLayout;

        if(!hasStartedCamera) {
            // Makes startPreview usable without an explicit init.
            if(!hasInited) {
                init();
            }

            if(rtmpEngine != null) {
                openCameraAndBindPreview();
            } else if (artcEngine != null) {
                newSurfaceViewRendererAndReBindPreview();
                artcEngine.startPreview();
            }

            hasStartedCamera = true;
            // The first-frame timer starts with every preview start; stopPreview and deInit cancel
            // it.
            checkBlank();
        }
    }

    private String mRoomId;
    private String mRtmpUrl;

    @Override
    public void startLive(String topic, String rtmpPushUrl) throws TBMediaSDKException {
        TBLSLog.i(TAG, "startLive");
        if(!hasInited) {
            init();
        }

        String pushMode = "unknown";
        if(rtmpEngine != null) {
            // A repeated startLive on RTMP only starts sending if the prepared callback has not
            // done so yet, and it does not report Starting again.
            if(hasStartedLiving) {
                if(rtmpEngine != null && !hasPrepared) {
                    TBLSLog.i(TAG, "startSendAudio startSendVideo");
                    rtmpEngine.startSendAudio();
                    rtmpEngine.startSendVideo();
                    hasPrepared = true;
                }
                return;
            }
            pushMode = "livePushModeRTMP";
            // Preparing is asynchronous; mPreparedListener later starts sending and reports
            // Started and Connected.
            if(rtmpEngine.prepareAsync(topic, rtmpPushUrl) != 0) {
                TBLSLog.e(TAG, "rtmpEngine.prepare error");
            }
        } else if (artcEngine != null) {
            pushMode = "livePushModeARTC";
            // The same class lock as onSignalChannelAvailable: if the signal channel is ready, the
            // channel is created now; otherwise topic and URL are stored until it becomes ready.
            synchronized (TBMediaSDKEngineImpl.class) {
                if (hasPrepared) {
                    artcEngine.setBroadcast(rtmpPushUrl);
                    artcEngine.createChannel(topic);
                }else {
                    startOnPrepared = true;
                    mRoomId = topic;
                    mRtmpUrl = rtmpPushUrl;
                }
            }
        }

        // The chosen push mode is recorded as "livePushModeRTMP", "livePushModeARTC" or "unknown"
        // when neither engine exists.
        Map<String, String> values = new HashMap<String, String>();
        values.put("mode", pushMode);
        AppMonitor.Stat.commit("TBVideoCore_VCSimpleSession", "livePushMode",
                DimensionValueSet.fromStringMap(values), null);

        // Starting is reported right after the request is made; Started and Connected follow from
        // the engine callbacks.
        if(mOnTBMediaSDKStateListener != null) {
            self.setCurTBLSState(TBConstants.TBMediaSDKState.TBMediaSDKStateStarting);
            self.mOnTBMediaSDKStateListener.onTBMediaSDKState(self.curTBLSState);
        }

        hasStartedLiving = true;
    }

    @Override
    public void changeLocalVideoPreview(RelativeLayout relativeLayout) throws TBMediaSDKException {
        TBLSLog.i(TAG, "changeLocalVideoPreview");
        this.localPreview = relativeLayout;
        // RTMP closes and reopens the camera to move its view into the new layout, while ARTC
        // stops the preview, attaches a new renderer and starts the preview again.
        if(rtmpEngine != null) {
            closeCameraAndUnbindPreview();
            openCameraAndBindPreview();
        } else if (artcEngine != null) {
            artcEngine.stopPreview();
            newSurfaceViewRendererAndReBindPreview();
            artcEngine.startPreview();
        }
    }

    @Override
    public boolean isFrontCameraAvaliable() {
        if(rtmpEngine != null) {
            int cameraStatus = rtmpEngine.getCameraStatus();
            // Bit 1 of the camera status marks a front camera, so a status of 3 reports both
            // cameras and 2 reports only the back one.
            return (cameraStatus & 1) == 1;
        }
        if (artcEngine != null) {
            // Without the RTMP engine a front camera is always assumed.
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
        if(rtmpEngine != null) {
            int cameraStatus = rtmpEngine.getCameraStatus();
            // Bit 2 of the same status marks a back camera.
            return (cameraStatus & 2) == 2;
        }
        if (artcEngine != null) {
            return true;
        }
        return true;
    }

    @Override
    public void switchCamera() {
        TBLSLog.i(TAG, "switchCamera");

        // RTMP switches by closing and reopening with the other facing; ARTC switches in place and
        // then reapplies mirroring, which applies only on the front camera, so the back camera is
        // never mirrored.
        if(rtmpEngine != null) {
            closeCameraAndUnbindPreview();
            isFrontCamera = !isFrontCamera;
            openCameraAndBindPreview();
        } else if (artcEngine != null) {
            isFrontCamera = !isFrontCamera;
            artcEngine.switchCamera();
            artcEngine.setVideoMirror(isFrontCamera && isPushMirror, isFrontCamera && isPreviewMirror);
        }
    }

    @Override
    public boolean isFrontFacingCamera() {
        if(rtmpEngine != null) {
            return isFrontCamera;
        }

        if(artcEngine != null) {
            return isFrontCamera;
        }

        return true;
    }

    @Override
    public boolean checkCameraLight() {
        if(rtmpEngine != null) {
            // On RTMP, the torch counts as available exactly when the back camera is selected.
            return !isFrontFacingCamera();
        } else if (artcEngine != null) {
            return artcEngine.checkCameraLight();
        }
        return false;
    }

    @Override
    public void enableCameraLight(boolean enable) {
        if (rtmpEngine != null) {
            if(enable) {
                rtmpEngine.turnLightOn();
            } else {
                rtmpEngine.turnLightOff();
            }
        } else if (artcEngine != null) {
            artcEngine.enableCameraLight(enable);
        }
    }

    @Override
    public void setFrontCameraMirrored(boolean mirrored) {
        setFrontCameraMirrored(mirrored, mirrored);
    }

    @Override
    public void setFrontCameraMirrored(boolean pushMirrored, boolean previewMirrored) {
        // The flags are always stored; ARTC receives them now only while the front camera is
        // active, and otherwise at the next switch to the front camera.
        this.isPushMirror = pushMirrored;
        this.isPreviewMirror =previewMirrored;
        TBLSLog.i(TAG, "setViewerMirror");

        if(artcEngine != null && isFrontCamera) {
            artcEngine.setVideoMirror(pushMirrored, previewMirrored);
        }
    }

    @Override
    public void setFaceBeautyEnable(boolean enable) {
        TBLSLog.i(TAG, "setFaceBeautyEnable");
        // The flag is kept so an ARTC init that runs later creates its video processor with it.
        isFacebeautyEnable = enable;
        if(rtmpEngine != null) {
            rtmpEngine.setBeautyswitch(enable);
        } else if(artcEngine != null) {
            if(externalVideoProcess != null) {
                externalVideoProcess.setFaceBeautifierActive(enable);
            }
        }
    }

    @Override
    public void setFaceBeautyParams(TBConstants.BeautyType type, boolean enable, float intensity) {
        // The beauty, filter, bitmap and material setters below act only after an ARTC init has
        // created externalVideoProcess; on RTMP they do nothing.
        if (externalVideoProcess != null) {
            externalVideoProcess.setFaceBeautyParams(type, enable,intensity);
        }
    }

    @Override
    public void setFilter(String eaMetalName, boolean reset, float intensity) {
        if (externalVideoProcess != null) {
            externalVideoProcess.setFilter(eaMetalName, reset, intensity);
        }
    }

    @Override
    public void setBitmap(Bitmap bitmap, String name, float x, float y, float width, float height) {
        if (externalVideoProcess != null) {
            externalVideoProcess.setBitmap(bitmap, name, x, y, width, height);
        }
    }

    @Override
    public void removeBitmap(String name) {
        if (externalVideoProcess != null) {
            externalVideoProcess.removeBitmap(name);
        }
    }

    @Override
    public void setMaterial(String absolutePath) {
        if (externalVideoProcess != null) {
            externalVideoProcess.setMaterial(absolutePath);
        }
    }

    @Override
    public boolean isFaceBeautyAvaliable() {
        TBLSLog.i(TAG, "isFaceBeautyAvaliable");
        // On the RTMP path beauty is reported as available whenever the engine exists.
        if(rtmpEngine != null) {
            return rtmpEngine != null;
        }
        return artcEngine != null && artcEngine.isFaceBeautyAvailable();
    }

    @Override
    public void startLinkLiveWithPeer(String peerUserId, int timeout, String option, String extension) {
        TBLSLog.i(TAG, "startLinkLiveWithPeer");
        // The call goes out on channelString, the channel set by onCreateChannelSuccess; role code
        // 1 is sent for an anchor and 2 for anyone else.
        if (artcEngine != null && peerUserId != null && peerUserId.length() > 0) {
            artcEngine.call2(channelString, peerUserId, mRole == TBConstants.Role.ANCHOR ? 1 : 2, timeout, option, extension);
        }
    }

    @Override
    public void setVideoLayout(ArtcVideoLayout videoLayout) {
        TBLSLog.i(TAG, "setVideoLayout");
        if (artcEngine != null && videoLayout != null) {
            artcEngine.setVideoLayout(videoLayout, false);
        }
    }

    @Override
    public void cancelLinkLiveWithPeer(String peerUserId, String option, String extension) {
        TBLSLog.i(TAG, "cancelLinkLiveWithPeer");
        if (artcEngine != null) {
            // Nothing happens before a channel has been created; afterwards only an anchor cancels
            // the call, but every role clears the remote view.
            if (channelString != null && channelString.length() > 0) {
                if (mRole == TBConstants.Role.ANCHOR) {
                    artcEngine.cancelCall2(channelString, peerUserId, option, extension);
                }

                if (remoteRenderView != null) {
                    remoteRenderView.removeAllViews();
                }
            }
        }
    }

    @Override
    public void setRemoteRenderView(RelativeLayout relativeLayout) {
        setRemoteRenderView(relativeLayout, null);
    }

    @Override
    public void setRemoteRenderView(RelativeLayout remoteRenderView, String channelId) {
        // Views are removed from the previous container before switching, so an old remote
        // renderer is not left behind.
        if(this.remoteRenderView != null) {
            this.remoteRenderView.removeAllViews();
        }

        this.remoteRenderView = remoteRenderView;
        if (remoteRenderView != null) {
            SurfaceViewRenderer renderer = new SurfaceViewRenderer(mContext);
            // Media-overlay Z order places the remote surface above the local preview surface, and
            // index 0 puts it beneath the layout's other child views.
            renderer.setZOrderMediaOverlay(true);

            if (channelId != null) {
                artcEngine.setRemoteView(renderer, channelId);
            } else {
                artcEngine.setRemoteView(renderer);
            }
            RelativeLayout.LayoutParams previewLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            this.remoteRenderView.addView(renderer, 0, previewLayoutParams);
        }else {
            // A null container detaches the remote view from the engine, either for the given
            // channel or for the default one.
            if (channelId != null) {
                artcEngine.setRemoteView(null, channelId);
            } else {
                artcEngine.setRemoteView(null);
            }
        }
    }

    @Override
    public void endLinkLiveWithPeer(String peerUserId, String option, String extension) {
        TBLSLog.i(TAG, "endLinkLiveWithPeer");
        if (artcEngine != null) {
            // An anchor removes the peer from its own channel, if one exists; a FANS user leaves
            // the channel it joined; other roles only clear the remote view.
            if (mRole == TBConstants.Role.ANCHOR) {
                if (channelString != null && channelString.length() > 0) {
                    artcEngine.kick2(channelString, peerUserId, option, extension);
                }
            }else if (mRole == TBConstants.Role.FANS) {
                artcEngine.leaveChannel2(option, extension);
            }

            if (remoteRenderView != null) {
                remoteRenderView.removeAllViews();
            }
        }
    }

    @Override
    public void respondToLinkLiveCall(String channelId, boolean accept, String option, String extension) {
        TBLSLog.i(TAG, "respondToLinkLiveCall");
        if (artcEngine != null) {
            // All three identifiers come from onCalled2, so an answer is possible only after an
            // incoming call has been recorded.
            if (peerChannelString != null && peerChannelString.length() > 0 &&
                    callIdString != null && callIdString.length() > 0 &&
                    peerUserIdString != null && peerUserIdString.length() > 0) {
                // The role code is 1 for an anchor and 2 otherwise, and the answer code is 1 to
                // accept and 2 to reject.
                artcEngine.answer2(peerChannelString, callIdString, peerUserIdString,
                        mRole == TBConstants.Role.ANCHOR ? 1 : 2, accept ? 1 : 2, false, option, extension);
                if (accept) {
                    // A non-anchor that accepts waits 100 ms on the calling thread, then joins the
                    // caller's channel; an anchor joins no channel here.
                    if (mRole != TBConstants.Role.ANCHOR) {
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        artcEngine.joinChannel2(peerChannelString, option, extension);
                    }
                }
            }
        }
    }

    @Override
    public void stopLive() throws TBMediaSDKException {
        TBLSLog.i(TAG, "stopLive");
        // Only an anchor that never started returns early; other roles always go on and leave the
        // channel.
        if(!hasStartedLiving && mRole == TBConstants.Role.ANCHOR)
            return;

        hasStartedLiving = false;

        if(rtmpEngine != null) {
            if(hasPrepared) {
                TBLSLog.i(TAG, "stopSendAudio stopSendVideo");
                rtmpEngine.stopSendAudio();
                rtmpEngine.stopSendVideo();

                hasPrepared = false;
            }

            // On RTMP, stopping also deinitialises the engine and clears hasInited, so the next
            // startLive or startPreview runs init again.
            if (hasInited) {
                rtmpEngine.deInit();
                hasInited = false;
            }
        }
        else if (artcEngine != null) {
            artcEngine.leaveChannel2("", "");
        }

        // Ended is set on both paths, even when ARTC has only been asked to leave its channel.
        setCurTBLSState(TBConstants.TBMediaSDKState.TBMediaSDKStateEnded);

        if(mOnTBMediaSDKStateListener != null)
            mOnTBMediaSDKStateListener.onTBMediaSDKState(curTBLSState);
    }

    @Override
    public void stopPreview() {
        TBLSLog.i(TAG, "stopPreview");
        // RTMP closes the camera and resets the facing to front for the next preview; ARTC stops
        // the preview and detaches the local view. Both cancel the first-frame timer.
        if(hasStartedCamera) {
            hasStartedCamera = false;
            if(rtmpEngine != null) {
                closeCameraAndUnbindPreview();
                isFrontCamera = true;
            } else if (artcEngine != null) {
                artcEngine.stopPreview();
                artcEngine.setLocalView(null);
                localPreview.removeAllViews();
            }
            stopCheckBlank();
        }
    }

    @Override
    public int reconnectServerAsync() {
        TBLSLog.i(TAG, "reconnectServerAsync");
        // Only the RTMP engine can reconnect; -1 is returned when it is absent.
        if(rtmpEngine != null)
            return rtmpEngine.reconnectServer();

        return -1;
    }

    @Override
    public void encodeVideoCustomFrame(String tag) {
        TBLSLog.i(TAG, "encodeVideoCustomFrame");
        // Custom frames are encoded only on the ARTC path.
        if (rtmpEngine == null) {
            if (artcEngine != null) {
                artcEngine.encodeVideoCustomFrame(tag);
            }
        }
    }

    @Override
    public void setLocalAEDEnable(boolean enable) {
        // The calls from here to registCameraCallback go only to ARTC; without it they do nothing,
        // and getCameraBrightness returns 0.
        if(artcEngine != null) {
            artcEngine.setLocalAEDEnable(enable);
        }
    }

    @Override
    public void setCameraBrightness(int i) throws ArtcException {
        if(artcEngine != null) {
            artcEngine.setCameraBrightness(i);
        }
    }

    @Override
    public int getCameraBrightness() throws ArtcException {
        if(artcEngine != null) {
            return artcEngine.getCameraBrightness();
        }
        return 0;
    }

    @Override
    public void registCameraCallback(IArtcCameraHandle iArtcCameraHandle) throws ArtcException {
        if(artcEngine != null) {
            artcEngine.registCameraCallback(iArtcCameraHandle);
        }
    }

    @Override
    public void deInit() {
        TBLSLog.i(TAG, "deInit");
        // Without a prior init, only the base class is deinitialised and no state is reported.
        if(!hasInited) {
            super.deInit();
            return;
        }

        hasInited = false;
        hasStartedLiving = false;

        if(rtmpEngine != null) {
            // Sending is stopped before the RTMP engine is deinitialised, and rtmpConfig is
            // dropped so init rebuilds it.
            if (hasPrepared) {
                TBLSLog.i(TAG, "stopSendAudio stopSendVideo");
                rtmpEngine.stopSendAudio();
                rtmpEngine.stopSendVideo();

                hasPrepared = false;
            }

            rtmpEngine.deInit();
            rtmpConfig = null;
        } else {
            if (artcEngine != null) {
                // ARTC detaches the local view and the handler before being uninitialised, so no
                // callbacks reach this object afterwards.
                artcEngine.setLocalView(null);
                artcEngine.unRegisterHandler();
                artcEngine.unInitialize();
            }
        }

        if(mOnTBMediaSDKStateListener != null) {
            setCurTBLSState(TBConstants.TBMediaSDKState.TBMediaSDKStateNone);
            // The None state is reported through self, which init set, because hasInited was true
            // on this path.
            mOnTBMediaSDKStateListener.onTBMediaSDKState(self.curTBLSState);
        }

        stopCheckBlank();
        // The Handler and Context are released last; init creates a new Handler, but the Context
        // is never set again.
        mHandler = null;
        mContext = null;
        super.deInit();
    }

    @Override
    public void setOnAudioSamplesReady(IAudioRecordSamplesCallback iAudioRecordSamplesCallback) {
        mIAudioRecordSamplesCallback = iAudioRecordSamplesCallback;
    }

    @Override
    public void setOnAudioProcessReady(IAudioRecordSamplesCallback iAudioRecordSamplesCallback) {
        mIAudioRecordProcessCallback = iAudioRecordSamplesCallback;
    }

    @Override
    @Deprecated
    public void setCustomSei(ArtcCustomSei artcCustomSei) {
        if (artcEngine != null) {
            artcEngine.setCustomSei(artcCustomSei);
        }
    }

    @Override
    public void sendCustomSei(String key, String value, boolean avSync) throws ArtcException {
        if (artcEngine != null) {
            artcEngine.sendCustomSei(key, value, avSync);
        }
    }

    private void setCurTBLSState(TBConstants.TBMediaSDKState curState) {
        // Only logs the state and stores it; each caller notifies the listener itself.
        TBLSLog.i(TAG, "setCurTBLSState: ", curState.name());
        curTBLSState = curState;
    }

    private void setCurNetStatus(TBConstants.TBMediaSDKNetworkStauts netStatus) {
        TBLSLog.i(TAG, "setCurNetStatus: ", netStatus.name());
        curNetStatus = netStatus;
    }

    private void callbackCurrentNetworkStatus() {
        // Maps the RTMP network level to a status: 0 gives Worse and cuts the bitrate to 70
        // percent, 1 gives Normal, and any other level gives Excellent at the configured bitrate.
        int netLevel = rtmpEngine.getNetworkLevel();
        TBConstants.TBMediaSDKNetworkStauts lastCurNet = curNetStatus;
        long bitrate = rtmpConfig.videoBitrate;
        if(netLevel == 0) {
            self.setCurNetStatus(TBConstants.TBMediaSDKNetworkStauts.TBMediaSDKNetworkWorse);
            // The cast truncates, so 700000 becomes 490000 and 1500000 becomes 1050000.
            bitrate = (long) (bitrate * 0.7);
        } else if (1 == netLevel) {
            self.setCurNetStatus(TBConstants.TBMediaSDKNetworkStauts.TBMediaSDKNetworkNormal);
        } else {
            self.setCurNetStatus(TBConstants.TBMediaSDKNetworkStauts.TBMediaSDKNetworkExcellent);
        }

        // The listener and the bitrate are updated only when the status changed, and the bitrate
        // only while the stream is initialised and started.
        if(lastCurNet != curNetStatus) {
            if (self.mOnNetworkStatusListener != null) {
                self.mOnNetworkStatusListener.onNetworkStatus(curNetStatus);
                if(rtmpEngine != null && self != null && self.rtmpEngine != null && hasInited && hasStartedLiving) {
                    self.rtmpEngine.setAdaptiveBitrate(bitrate);
                    TBLSLog.i(TAG, "setAdaptiveBitrate: " + bitrate);
                }
            }
        }
    }

    @Override
    public Object getCompositor() { return null; }

    @Override
    public void setCompositorChangedCallback(Runnable compositorChangedCallback) {}

}
