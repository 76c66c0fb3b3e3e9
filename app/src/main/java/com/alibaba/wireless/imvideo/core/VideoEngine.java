/*
 * Wraps one ArtcEngine in a process-wide singleton that also holds the state of the current audio
 * or video call: local and remote ids, channel and call ids, mute, camera and speaker flags,
 * chat-room mode and an elapsed-seconds counter. initAccs registers the H5 plugin and arranges for
 * create to run once a user id exists, either right away or after login. create configures the
 * engine and installs a VideoEventHandler. The call methods forward to the engine only when it
 * exists, and the callbacks switch fragments or end the call based on the top activity and
 * float-window mode. leaveChannel resets nearly all per-call state and the timer, and destroy also
 * uninitializes the engine.
 */
package com.alibaba.wireless.imvideo.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.imvideo.chatroom.ChatRoomWaitingFragment;
import com.alibaba.wireless.imvideo.chatroom.ChattingFragment;
import com.alibaba.wireless.imvideo.chatroom.bridge.ChatRoomH5Plugin;
import com.alibaba.wireless.imvideo.chatroom.messagecenter.IMessageHandler;
import com.alibaba.wireless.imvideo.floatwindow.FloatViewManager;
import com.alibaba.wireless.imvideo.receiver.EventReceiver;
import com.alibaba.wireless.imvideo.utils.FragmentSwitchManager;
import com.alibaba.wireless.imvideo.utils.Logger;
import com.alibaba.wireless.imvideo.utils.UTLogHelper;
import com.alibaba.wireless.imvideo.utils.VideoChatDataManager;
import com.alibaba.wireless.imvideo.view.VideoChatActivity;
import com.alibaba.wireless.imvideo.view.VideoChatFragment;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.user.LoginListener;
import com.alibaba.wireless.util.AliConfig;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.taobao.application.common.ApmManager;
import com.taobao.artc.api.AConstants;
import com.taobao.artc.api.ArtcConfig;
import com.taobao.artc.api.ArtcEngine;
import com.taobao.artc.api.ArtcExternalAudioProcess;
import com.taobao.artc.api.ArtcExternalVideoProcess;
import com.taobao.artc.api.IArtcLogHandle;
import com.taobao.artc.utils.ArtcLog;

import java.util.Timer;
import java.util.TimerTask;

import org.webrtc.SurfaceViewRenderer;

public class VideoEngine {

    /**
     * Passed as the ARTC service name when create builds its config.
     */
    public static final String SERVICE_NAME = "1688_chat";
    /**
     * In milliseconds: 60 * 1000 = 60000, the same span as the 60-second call timeout given to the
     * engine config in seconds.
     */
    public static final int TIMEOUT = 60 * 1000;
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static VideoEngine instance = new VideoEngine();
    /**
     * Null until create runs and again after destroy. Every forwarding method checks it, and
     * initAccs uses a non-null value to skip creating a second engine.
     */
    private ArtcEngine artcEngine;
    /**
     * Replaced by a new instance on each create. switchCamera, isCameraSwitchDone and the
     * message-handler methods go through it, so isCameraSwitchDone requires create to have run.
     */
    private VideoEventHandler eventHandler;


    private String remoteUserId;//对方的id
    private String channelId;//频道id
    /**
     * Set only through setCallInfo and used by answer. leaveChannel and onlyLeaveChannel clear it.
     */
    private String callId;
    private boolean mVideoSpeakerMute;//是否静音
    private boolean mVideoDisablesCamera;//是否关闭摄像头
    private boolean mVideoHandsFree;//是否开启扬声器
    private String mRemoteLoginId;
    private String mLocalIcon;
    private String mRemoteIcon;
    private String mLocalId;
    private String chatType;//聊天类型 audio /video
    /**
     * Guards setupTime so the call timer starts once per call. leaveChannel and
     * setTimeStarted(false) re-arm it.
     */
    private boolean mTimeStarted = false;
    private boolean mRemoteVideoDisable;
    private boolean isVoiceChat;
    private boolean isChatRoomMode;
    private boolean isCameraError;//摄像头失败
    private String mOpenType;
    private String mMode;
    private String mUniqueId;//场景唯一标识


    /**
     * channelId starts as an empty string, so isTalking reports false before any call.
     */
    private VideoEngine() {
        remoteUserId = null;

        channelId = "";
        callId = null;
        mTimeStarted = false;
    }

    public static VideoEngine getInstance() {
        return instance;
    }

    /**
     * Holds the id of the user whose video is in the large view. exchangeVideoWindow toggles it
     * between mLocalId and remoteUserId, and isLocalShowInMainView compares it with mLocalId.
     */
    private String mCurrentMainId;//当前主界面的id


    public void initAccs() {
        WVPluginManager.registerPlugin("AliChatRoom", ChatRoomH5Plugin.class);
        // In debug builds, ARTC log lines go to Logger: warnings and errors at error level,
        // everything else at info level.
        if (Global.isDebug()) {
            ArtcLog.setArtcLogCallbackHandle(new IArtcLogHandle() {
                @Override
                public void onLogPrint(AConstants.ArtcLogLevel logLevel, String content) {
                    if (logLevel == AConstants.ArtcLogLevel.ARTC_LOG_WARN || logLevel == AConstants.ArtcLogLevel.ARTC_LOG_ERROR) {
                        Logger.e(content);
                    } else {
                        Logger.i(content);
                    }
                }
            });
        }
        // Below API 21 the method returns before the engine is created and before the login
        // listener is added, so initAccs never creates an engine there.
        if (Build.VERSION.SDK_INT < 21) {
            return;
        }
        // Deferred through Handler_. It creates the engine only when a user is already logged in
        // and no engine exists, and it passes a null remote id because no call is in progress yet.
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                final String userId = AliMemberHelper.getService().getUserId();
                Logger.i("initAccs", "userId", userId);
                if (!TextUtils.isEmpty(userId)) {
                    if (artcEngine != null) {
                        return;
                    }
                    VideoEngine.getInstance().create(AppUtil.getApplication(), AppUtil.getAppKey(), userId, null);
                    VideoChatDataManager.requestOffInfo();
                }
            }
        });

        // Covers users who log in later. On success it creates the engine unless the posted task
        // or an earlier login already did, and the other callbacks do nothing.
        AliMemberHelper.getService().addLoginListener(new LoginListener() {
            @Override
            public void success() {
                String userId = AliMemberHelper.getService().getUserId();
                if (!TextUtils.isEmpty(userId)) {
                    if (artcEngine != null) {
                        return;
                    }
                    VideoEngine.getInstance().create(AppUtil.getApplication(), AppUtil.getAppKey(), AliMemberHelper.getService().getUserId(), null);
                    VideoChatDataManager.requestOffInfo();
                }
            }

            @Override
            public void cancel() {
            }

            @Override
            public void failured() {
            }

            @Override
            public void weedout() {
            }

            @Override
            public boolean isOnlyCallback() {
                return false;
            }
        });

    }

    /**
     * Reuses an existing engine but still re-initializes its config, user id and profiles and
     * registers a new event handler each time. It overwrites remoteUserId, with null when called
     * from initAccs.
     */
    public void create(Context context, String appKey, String localUserId, String remoteUserId) {
        if (this.artcEngine == null) {
            this.artcEngine = ArtcEngine.create(context);
        }
        this.remoteUserId = remoteUserId;
        mLocalId = localUserId;
        ArtcConfig artcConfig = getArtcConfig(context, appKey, localUserId, SERVICE_NAME);
        artcEngine.initialize(artcConfig);
        artcEngine.setUserId(localUserId);

        // A failing registUser is logged and the rest of the setup still runs.
        try {
            artcEngine.registUser(localUserId);
        } catch (Exception e) {
            Logger.e("registUser failed: " + e);
            e.printStackTrace();
        }


        // Communication profile with auto-publish on, 720p at 20 fps, and a mirrored local
        // preview. Callers can change these later through the setters below.
        artcEngine.setChannelProfile(AConstants.ArtcChannelProfile.ARTC_CHANNEL_PROFILE_COMMUNICATION, true);
        artcEngine.setVideoProfile(AConstants.ArtcVideoProfile.ARTC_VIDEO_PROFILE_720P_20FPS, false);
        artcEngine.setVideoMirror(true);
        // Registered after all configuration so callbacks reach the new handler. Message handlers
        // added before this point were attached to the previous handler instance.
        eventHandler = new VideoEventHandler();
        artcEngine.registerHandler(eventHandler);
    }

    /**
     * Any mode other than "chat_room", including null, clears chat-room mode. The flag is set only
     * after the base create has run.
     */
    public void create(Context context, String appKey, String localUserId, String remoteUserId, String mode) {
        create(context, appKey, localUserId, remoteUserId);
        isChatRoomMode = "chat_room".equals(mode);
    }

    public String getRemoteLoginId() {
        return mRemoteLoginId;
    }

    public void setRemoteLoginId(String mRemoteLoginId) {
        this.mRemoteLoginId = mRemoteLoginId;
    }

    public String getRemoteIcon() {
        return mRemoteIcon;
    }

    public String getLocalIcon() {
        return mLocalIcon;
    }

    public void setLocalIcon(String mLocalIcon) {
        this.mLocalIcon = mLocalIcon;
    }

    public void setRemoteIcon(String mRemoteIcon) {
        this.mRemoteIcon = mRemoteIcon;
    }


    /**
     * Uses the environment from AliConfig, signal version 2, Bluetooth preferred, no ACCS
     * connection check, a 60-second call timeout, no beauty resources, and external audio and
     * video capture from setExtProcess.
     */
    private ArtcConfig getArtcConfig(Context context, String appKey, String localUserId, String serviceName) {
        ArtcConfig.Builder builder = new ArtcConfig.Builder();
        builder.setAppKey(appKey);
        builder.setLocalUserId(localUserId);
        builder.setEnvironment(AliConfig.getENV_KEY());
        //业务名称
        builder.setServiceName(serviceName);
        builder.setLoadBeautyResource(false);
        //信令版本
        builder.setSignalVersion(2);
        //优先使用蓝牙
        builder.setPreferBlueTooth(true);
        builder.setCheckAccsConnection(false);
        //呼叫超时
        builder.setCallTimeoutSec(60);
        this.setExtProcess(context, builder);
        return builder.build();
    }

    /**
     * 配置音视频自采集
     */
    private void setExtProcess(Context context, ArtcConfig.Builder builder) {
        //音频自采集
        builder.setAudioExternalProcess(new ArtcExternalAudioProcess());
        //视频自采集
        builder.setVideoCaptureExternalProcess(new ArtcExternalVideoProcess(context));
    }

    public void setChannelProfile(AConstants.ArtcChannelProfile profile, boolean autoPub) {
        if (this.artcEngine != null) {
            artcEngine.setChannelProfile(profile, autoPub);
        }
    }


    /**
     * Always passes false as the engine's second argument, the same value create uses for the
     * initial 720p profile.
     */
    public void setVideoProfile(AConstants.ArtcVideoProfile profile) {
        if (this.artcEngine != null) {
            artcEngine.setVideoProfile(profile, false);
        }
    }

    public void setLocalView(SurfaceViewRenderer view) {
        if (artcEngine != null) {
            Logger.i("setLocalView", "view", view);
            artcEngine.setLocalView(view);
        }
    }


    public void setRemoteView(SurfaceViewRenderer remoteView) {
        if (artcEngine != null) {
            Logger.i("setRemoteView", "remoteView", remoteView);
            artcEngine.setRemoteView(remoteView);
        }
    }


    /**
     * The flag is stored even when no engine exists. answer and answerBusy read it through
     * isCameraDisable to report "close" or "open" to the other side.
     */
    public void muteLocalVideoStream(boolean value) {
        Logger.i("muteLocalVideoStream", "value", value);
        if (artcEngine != null) {
            artcEngine.muteLocalVideoStream(value);
        }
        mVideoDisablesCamera = value;
    }

    /**
     * Stores the speakerphone choice whether or not an engine exists. isEnableSpeakerphone reports
     * the stored value, and leaveChannel resets it to false.
     */
    public void setEnableSpeakerphone(boolean value) {
        Logger.i("setEnableSpeakerphone", "value", value);
        if (artcEngine != null) {
            artcEngine.setEnableSpeakerphone(value);
        }
        mVideoHandsFree = value;
    }

    public boolean isEnableSpeakerphone() {
        return mVideoHandsFree;
    }

    /**
     * Logs through both loggers. The stored flag backs isVideoSpeakerMute and is reset by
     * leaveChannel.
     */
    public void muteLocalAudioStream(boolean value) {
        Log.i("IMVideoLogger", "muteLocalAudioStream:" + value);
        Logger.i("muteLocalAudioStream", "value", value);
        if (artcEngine != null) {
            artcEngine.muteLocalAudioStream(value);
        }
        mVideoSpeakerMute = value;
    }


    /**
     * The switch-done flag is cleared only when an engine exists, right after the switch is
     * requested. isCameraSwitchDone reads it.
     */
    public void switchCamera() {
        if (artcEngine != null) {
            artcEngine.switchCamera();
            eventHandler.mIsCameraSwitchDone = false;
        }
    }

    public void setVideoMirror(boolean value) {
        if (artcEngine != null) {
            artcEngine.setVideoMirror(value);
        }
    }

    public boolean isVideoSpeakerMute() {
        return mVideoSpeakerMute;
    }

    public boolean isCameraDisable() {
        return mVideoDisablesCamera;
    }

    public boolean isRemoteVideoDisable() {
        return mRemoteVideoDisable;
    }

    public void setRemoteVideoDisable(boolean value) {
        mRemoteVideoDisable = value;
    }

    public boolean isVoiceChat() {
        return isVoiceChat;
    }

    public void setVoiceChat(boolean value) {
        isVoiceChat = value;
    }


    /**
     * The two extra engine arguments are always empty strings.
     */
    public void joinChannel(String channelId) {
        Logger.i("joinChannel", "channelId", channelId);
        if (artcEngine != null) {
            artcEngine.joinChannel2(channelId, "", "");
        }
    }

    /**
     * Puts the local user in the large view before any swap, so exchangeVideoWindow's first call
     * moves the remote user there.
     */
    public void setCurrentMainIdLocal() {
        mCurrentMainId = mLocalId;
    }

    public String getCurrentMainIdLocal() {
        return mCurrentMainId;
    }


    /**
     * The toggle reads the current main id. Example: local "A", remote "B", main "B" logs "0" and
     * makes "A" main, while main "A" logs "1" and makes "B" main. A null main id takes the remote
     * branch, and an empty remoteUserId with a non-null main id always makes the local user main.
     */
    public void exchangeVideoWindow(SurfaceViewRenderer surfaceViewRenderer1, SurfaceViewRenderer surfaceViewRenderer2) {
        if (mCurrentMainId != null && (mCurrentMainId.equals(remoteUserId) || TextUtils.isEmpty(remoteUserId))) {
            UTLogHelper.eventSwitchScreen("0");
            mCurrentMainId = mLocalId;
        } else {
            UTLogHelper.eventSwitchScreen("1");
            mCurrentMainId = remoteUserId;
        }


        // Both renderers must already be attached to ViewGroup parents. Each is removed before
        // either is added, because a view that still has a parent cannot be added to another one.
        ViewGroup parent1 = (ViewGroup) surfaceViewRenderer1.getParent();
        ViewGroup parent2 = (ViewGroup) surfaceViewRenderer2.getParent();
        parent1.removeView(surfaceViewRenderer1);
        parent2.removeView(surfaceViewRenderer2);

        parent1.addView(surfaceViewRenderer2);
        parent2.addView(surfaceViewRenderer1);


        // The casts require both parents to be FrameLayouts. Each renderer fills its new parent,
        // so the parent's own size decides whether the renderer shows large or small.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) surfaceViewRenderer2.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        surfaceViewRenderer2.setLayoutParams(layoutParams);

        // The Z order has to follow the new parent, otherwise the small surface could draw beneath
        // the large one.
        setViewZOrder(surfaceViewRenderer2, parent1);

        layoutParams = (FrameLayout.LayoutParams) surfaceViewRenderer1.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        surfaceViewRenderer1.setLayoutParams(layoutParams);

        setViewZOrder(surfaceViewRenderer1, parent2);
    }


    /**
     * Large-view parent: normal Z order and no hardware scaler. Small-view parent: media overlay
     * on top of the large surface, with hardware scaling on. A parent with any other id leaves the
     * renderer unchanged.
     */
    private void setViewZOrder(SurfaceViewRenderer surfaceViewRenderer, ViewGroup parent) {
        if (R.id.user_large_view_parent == parent.getId()) {
            surfaceViewRenderer.setZOrderMediaOverlay(false);
            surfaceViewRenderer.setEnableHardwareScaler(false);
        } else if (R.id.user_small_view_parent == parent.getId()) {
            surfaceViewRenderer.setZOrderMediaOverlay(true);
            surfaceViewRenderer.setEnableHardwareScaler(true);
        }
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getCallId() {
        return callId;
    }

    public String getRemoteUserId() {
        return remoteUserId;
    }


    public String getChatType() {
        return chatType;
    }

    public void setChatType(String chatType) {
        this.chatType = chatType;
    }

    /**
     * Records the details of an incoming call so answer can reply with the stored callId and
     * remoteUserId.
     */
    public void setCallInfo(String channelId, String callId, String remoteUserId) {
        this.channelId = channelId;
        this.callId = callId;
        this.remoteUserId = remoteUserId;
    }

    public boolean isChatRoomMode() {
        return isChatRoomMode;
    }

    public String getOpenType() {
        return mOpenType;
    }

    public void setOpenType(String openType) {
        this.mOpenType = openType;
    }

    /**
     * The channel name is the local id followed by the remote id, for example "A" + "B" gives
     * "AB". Both ids must be set first, through create and setCallInfo.
     */
    public void createChannel() {
        Logger.i("createChannel", "mLocalUserId", mLocalId, "remoteUserId", remoteUserId);
        if (artcEngine != null) {
            artcEngine.createChannel2(mLocalId + remoteUserId, "");
        }
    }

    public String getUniqueId() {
        return mUniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.mUniqueId = uniqueId;
    }


    /**
     * The extra JSON carries the sender's login id, the chat type ("audio" when isVoiceChat,
     * otherwise "video") and, outside chat-room mode only, VideoCallType "oldVideo". The numeric
     * arguments 1 and 2 are passed unchanged to call2.
     */
    public void call(String channelId) {
        Logger.i("call", "channelId", channelId, "remoteUserId", remoteUserId);
        UTLogHelper.eventCall();
        if (artcEngine != null) {
            JSONObject object = new JSONObject();
            object.put("extraSenderLoginId", AliMemberHelper.getService().getLoginId());
            if (VideoEngine.getInstance().isVoiceChat()) {
                object.put("extraChatType", "audio");
            } else {
                object.put("extraChatType", "video");
            }
            if (!isChatRoomMode) {
                object.put("VideoCallType", "oldVideo");
            }
            artcEngine.call2(channelId, remoteUserId, 1, 2, "", object.toJSONString());
        }
    }


    /**
     * Cancels using the stored channelId and remoteUserId. The duration goes only to the
     * statistics event.
     */
    public void cancelCall(long durationTime) {
        Logger.i("cancelCall", "channelId", channelId, "remoteUserId", remoteUserId);
        UTLogHelper.eventCallCancel(durationTime);
        if (artcEngine != null)
            artcEngine.cancelCall2(channelId, remoteUserId, "", "");
    }

    /**
     * The accept or deny event is logged even when no engine exists. The engine receives 1 for
     * accept and 2 for reject, plus JSON with the camera state and the id set through setUniqueId.
     */
    public void answer(String channelId, boolean accept) {
        Logger.i("answer", "channelId", channelId, "isAgree", accept);
        if (accept) {
            UTLogHelper.eventAnswerAccept();
        } else {
            UTLogHelper.eventAnswerDeny();
        }
        if (artcEngine != null) {
            JSONObject cameraObj = new JSONObject();

            if (isCameraDisable()) {
                cameraObj.put("cameraType", "close");
            } else {
                cameraObj.put("cameraType", "open");
            }
            cameraObj.put("uniqueId", getUniqueId());
            artcEngine.answer2(channelId, callId, remoteUserId, 2, accept ? 1 : 2, false, "", cameraObj.toString()
            );
        }

    }

    /**
     * Takes the channel, call and user ids as arguments instead of reading fields, so it can reply
     * to another incoming call without touching the current call's state. It passes 3 where answer
     * passes 1 or 2.
     */
    public void answerBusy(String channelId, String callId, String userId, boolean isLive) {
        Logger.i("answerBusy", "channelId", channelId, "userId", userId, "isLive", isLive);
        if (artcEngine != null) {
            JSONObject cameraObj = new JSONObject();
            if (isCameraDisable()) {
                cameraObj.put("cameraType", "close");
            } else {
                cameraObj.put("cameraType", "open");
            }
            cameraObj.put("isLive", isLive);
            artcEngine.answer2(channelId, callId, userId, 2, 3, false, "", cameraObj.toString());
        }
    }

    //开始聊天
    public void onJoinChannelSuccess() {
        Logger.i("onJoinChannelSuccess");
        // Marks the talk as accepted before any UI change. The fragment switch happens only when
        // the top activity is VideoChatActivity, and chat-room mode opened as "start_chat_room"
        // keeps the current fragment.
        mIsTalkAccept = true;
        Activity activity = ApmManager.getTopActivity();
        if (activity instanceof VideoChatActivity) {
            if (isChatRoomMode) {
                if (!"start_chat_room".equals(VideoEngine.getInstance().getOpenType())) {
                    FragmentSwitchManager.switchFragment(activity, R.id.fragment, new ChattingFragment());
                }
            } else {
                FragmentSwitchManager.switchFragment(activity, R.id.fragment, new VideoChatFragment());
            }
        }
    }

    //切换到聊天室等待页
    public void onStartChatRoomSuccess() {
        // Shows the chat-room waiting page only when VideoChatActivity is on top. Otherwise
        // nothing happens.
        Activity activity = ApmManager.getTopActivity();
        if (activity instanceof VideoChatActivity) {
            FragmentSwitchManager.switchFragment(activity, R.id.fragment, new ChatRoomWaitingFragment());
        }
    }


    //通话中断，结束通话
    public void onBreak(boolean localInit) {
        // In float-window mode, leaves the channel at once and posts removal of the floating view.
        // Otherwise the top VideoChatActivity handles the break, and no other activity does
        // anything.
        if (FloatViewManager.getInstance().getInWindowMode()) {
            VideoEngine.getInstance().leaveChannel();
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    FloatViewManager.getInstance().removeFloatView();
                }
            });
        } else {
            Activity activity = ApmManager.getTopActivity();
            if (activity instanceof VideoChatActivity) {
                ((VideoChatActivity) activity).onBreak();
            }
        }
    }


    /**
     * Float-window mode ends the call the same way as onBreak.
     */
    public void onReject(boolean isAccountPresentation, String errorCode) {
        if (FloatViewManager.getInstance().getInWindowMode()) {
            VideoEngine.getInstance().leaveChannel();
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    FloatViewManager.getInstance().removeFloatView();
                }
            });
        } else {
            // The activity is finished only when the isAccountPresentation flag is set. The
            // REJECT_CALL_EVENT broadcast is sent in every non-window case, with the error code
            // added only when it is non-empty.
            final Activity activity = ApmManager.getTopActivity();
            if (activity instanceof VideoChatActivity && isAccountPresentation) {
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        activity.finish();
                    }
                });
            }
            Intent intent = new Intent("REJECT_CALL_EVENT");
            if (!TextUtils.isEmpty(errorCode)) {
                intent.putExtra("REJECT_CALL_EVENT_MSG", errorCode);//携带的数据
            }
            LocalBroadcastManager.getInstance(AppUtil.getApplication()).
                    sendBroadcast(intent);
        }
    }


    /**
     * True from onJoinChannelSuccess until leaveChannel or onlyLeaveChannel, unless
     * setIsTalkAccept changes it.
     */
    private boolean mIsTalkAccept;

    public void setIsTalkAccept(boolean isAccept) {
        mIsTalkAccept = isAccept;
    }

    public boolean isIsTalkAccept() {
        return mIsTalkAccept;
    }


    /**
     * True only with a non-empty channelId, some top activity, and either a top activity whose
     * simple class name is VideoChatActivity or float-window mode. After leaveChannel the null
     * channelId makes it false.
     */
    public boolean isTalking() {
        Activity activity = ApmManager.getTopActivity();
        return !TextUtils.isEmpty(channelId) && activity != null &&
                (activity.getClass().getSimpleName().equals("VideoChatActivity")
                        || FloatViewManager.getInstance().getInWindowMode());
    }


    public void startPreview() {
        if (artcEngine != null) {
            artcEngine.startPreview();
        }
    }

    /**
     * Does nothing when the engine, the remote id or the message is missing or empty.
     */
    public void sendMessage(String msg) {
        if (artcEngine != null && !TextUtils.isEmpty(remoteUserId) && !TextUtils.isEmpty(msg)) {
            artcEngine.sendMessage(remoteUserId, msg);
        }
    }

    public void stopPreview() {
        if (artcEngine != null) {
            artcEngine.stopPreview();
        }
    }

    /**
     * mLocalId must be non-null. leaveChannel clears it, so this must not be called again until
     * create sets it.
     */
    public boolean isLocalShowInMainView() {
        if (mLocalId.equals(mCurrentMainId)) {
            return true;
        }
        return false;
    }


    public boolean isCameraSwitchDone() {
        return eventHandler.mIsCameraSwitchDone;
    }

    /**
     * leaveChannel runs first so the per-call state and timer are reset. Nulling the engine lets
     * initAccs or the login listener create a fresh one.
     */
    public void destroy() {
        leaveChannel();
        if (artcEngine != null) {
            artcEngine.unInitialize2("");
        }
        artcEngine = null;
    }

    /**
     * Engine failures are caught so the state reset below always runs. The reset also clears
     * mLocalId and icons, leaves float-window mode, unregisters EventReceiver, and cancels the
     * timer and its listener.
     */
    public void leaveChannel() {
        Logger.i("leaveChannel", "channelId", channelId);
        try {
            if (artcEngine != null) {
                artcEngine.leaveChannel2("", "");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        mIsTalkAccept = false;
        mTimeStarted = false;
        channelId = null;
        callId = null;
        remoteUserId = null;
        mRemoteLoginId = null;
        mRemoteIcon = null;
        mLocalId = null;
        mLocalIcon = null;
        FloatViewManager.getInstance().setInWindowMode(false);
        EventReceiver.unregister();

        mVideoSpeakerMute = false;
        mVideoDisablesCamera = false;
        mVideoHandsFree = false;
        mRemoteVideoDisable = false;
        isVoiceChat = false;
        isChatRoomMode = false;
        mOpenType = "";
        mMode = "";
        mUniqueId = "";
        VideoEngine.getInstance().cancelTimer();
    }

    /**
     * Leaves the engine channel but keeps the remote ids, icons, media flags, chat-room mode and
     * timer. Use leaveChannel for a full reset.
     */
    public void onlyLeaveChannel() {
        channelId = null;
        callId = null;
        mIsTalkAccept = false;
        try {
            if (artcEngine != null) {
                artcEngine.leaveChannel2("", "");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }


    public boolean isCameraError() {
        return isCameraError;
    }

    public void setCameraError(boolean cameraError) {
        isCameraError = cameraError;
    }

    public void setTimeStarted(boolean value) {
        mTimeStarted = value;
    }

    private Timer mTimer;
    private TimeUpdateListener mVideoTimeUpdateListener;
    /**
     * Elapsed call seconds. The posted tick increments it, and cancelTimer resets it to 0.
     */
    private int time;

    /**
     * Starts once per call. Each tick fires after a 1000 ms delay and then every 1000 ms, and
     * posts the increment through Handler_, so the listener sees 1, 2, 3 at about one-second
     * steps.
     */
    public void setupTime() {
        if (!mTimeStarted) {
            mTimeStarted = true;
            time = 0;
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    Handler_.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            time++;
                            if (mVideoTimeUpdateListener != null) {
                                mVideoTimeUpdateListener.onTimeUpdate(time);
                            }
                        }
                    });
                }
            };
            // Always true here, because any earlier timer was cancelled and nulled above.
            if (mTimer == null) {
                mTimer = new Timer();
            }
            mTimer.schedule(timerTask, 1000L, 1000L);
        }
    }

    public void setVideoTimeUpdateListener(TimeUpdateListener videoTimeUpdateListener) {
        mVideoTimeUpdateListener = videoTimeUpdateListener;
    }

    /**
     * Clears the listener and resets the counter but leaves mTimeStarted alone. setupTime will not
     * restart until leaveChannel or setTimeStarted(false) clears it.
     */
    public void cancelTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        mVideoTimeUpdateListener = null;
        time = 0;
    }

    public int getTime() {
        return time;
    }

    /**
     * Does nothing until create has made both the engine and its event handler. The same holds for
     * the remove methods below.
     */
    public void addMessageHandler(IMessageHandler messageHandler) {
        if (artcEngine != null) {
            if (eventHandler != null) {
                eventHandler.addMessageHandler(messageHandler);
            }
        }
    }

    public void removeMessageHandler(IMessageHandler messageHandler) {
        if (artcEngine != null) {
            if (eventHandler != null) {
                eventHandler.removeMessageHandler(messageHandler);
            }
        }
    }

    public void removeAllMessageHandler() {
        if (artcEngine != null) {
            if (eventHandler != null) {
                eventHandler.removeAllMessageHandler();
            }
        }
    }


}
