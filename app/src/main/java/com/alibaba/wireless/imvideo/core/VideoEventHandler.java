/*
 * Receives call-engine callbacks and turns them into app actions: toasts, state changes on the
 * VideoEngine singleton, busy replies to the caller, and UI calls on the current top activity.
 * Incoming calls are routed by what the user is already doing: talking, on a live screen, in
 * chat-room mode, or idle, where the phone rings normally. Answer callbacks either join the
 * channel or report a rejection. Hang-ups, lost connections and signaling errors all end the
 * session through onBreak(true) and clear the stored call info. Channel data messages are parsed
 * as JSON and offered to registered handlers in the order they were added, until one of them takes
 * it.
 */
package com.alibaba.wireless.imvideo.core;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.imvideo.chatroom.messagecenter.IMessageHandler;
import com.alibaba.wireless.imvideo.notification.ChatNotificationManager;
import com.alibaba.wireless.imvideo.utils.ChatNavHelper;
import com.alibaba.wireless.imvideo.utils.Logger;
import com.alibaba.wireless.imvideo.utils.UTLogHelper;
import com.alibaba.wireless.imvideo.view.VideoChatActivity;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.ToastUtil;
import com.taobao.application.common.ApmManager;
import com.taobao.artc.api.AConstants;
import com.taobao.artc.api.ArtcEngineEventHandler;
import com.taobao.artc.api.ArtcException;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends the engine's event-handler base class; most overrides call super before doing their own
 * work.
 */
public class VideoEventHandler extends ArtcEngineEventHandler {
    /**
     * Handlers for channel messages, kept in the order they were added; onMessage offers each
     * parsed message to them in that order.
     */
    private List<IMessageHandler> mMessageHandlerList = new ArrayList<>();
    /**
     * Starts true; within this class only onCameraSwitchDone writes it, setting it back to true
     * when the engine reports that the switch has finished.
     */
    public boolean mIsCameraSwitchDone = true;

    @Override
    public void onCancelCall(String channelId, String remoteUserId) throws ArtcException{
        super.onCancelCall(channelId, remoteUserId);
        ToastUtil.showToast("呼叫已取消");
    }

    @Override
    public void onCanceledCall2(String channelId, String remoteUserId, int reason, String callerAliyunId, String callerAliyunToken) throws ArtcException {
        super.onCanceledCall2(channelId, remoteUserId, reason, callerAliyunId, callerAliyunToken);
        Logger.i("onCanceledCall2", "channelId", channelId, "remoteUserId", remoteUserId);
        ToastUtil.showToast("对方已取消呼叫");
        // onBreak(true) ends the local session, since the call being set up no longer exists.
        VideoEngine.getInstance().onBreak(true);
    }

    @Override
    public void onCalled2(String channelId, String callerAliyunId, String remoteUserId, int type, int isGroupCall, int callTimeOutSecond,String callerAliyunToken,String extraInfo) throws ArtcException {
        super.onCalled2(channelId, callerAliyunId, remoteUserId, type, isGroupCall, callTimeOutSecond,callerAliyunToken,extraInfo);
        Logger.i("onCalled2", "channelId", channelId, "remoteUserId", remoteUserId);
        // Branch order decides the outcome: an active talk beats the live screen, which beats
        // chat-room mode. Only when none of these apply does the phone ring. So if a talk is
        // active while a chat-room VideoChatActivity is on top, the caller still gets the busy
        // reply.
        if (VideoEngine.getInstance().isTalking()) {
            Logger.i("onCalled2", "isTalking", true);
            JSONObject extraObj = JSONObject.parseObject(extraInfo);
            if (extraObj != null && extraObj.containsKey("extraSenderLoginId")) {
                // The busy text is sent only when extraInfo names the caller's login id;
                // answerBusy below is sent either way.
                IMMessageSender.sendEndMessage(extraObj.getString("extraSenderLoginId"),"我正忙，忙线中！\n建议先留言约定洽谈时间～");

            }
            // The final flag is false only in this branch; the live and chat-room branches pass
            // true.
            VideoEngine.getInstance().answerBusy(channelId, callerAliyunId, remoteUserId,false);
            UTLogHelper.eventAnswerDenyBusy();
        } else if (isLive()) {
            Logger.i("onCalled2", "isLive", true);
            JSONObject extraObj = JSONObject.parseObject(extraInfo);
            if (extraObj != null && extraObj.containsKey("extraSenderLoginId")) {
                IMMessageSender.sendEndMessage(extraObj.getString("extraSenderLoginId"),"我正在直播中，暂不方便接听！\n建议先留言约定洽谈时间～");
            }
            VideoEngine.getInstance().answerBusy(channelId, callerAliyunId, remoteUserId,true);
        } else if (isChatRoomOnLine()){
            Logger.i("onCalled2", "isChatRoomOnLine", true);
            JSONObject extraObj = parseExtraInfo(extraInfo);
            // A null or non-object extraInfo yields an empty object, so the fields below read as
            // null.
            String extraChatType = extraObj.getString("extraChatType");
            String extraSenderLoginId = extraObj.getString("extraSenderLoginId");
            String videoCallType = extraObj.getString("VideoCallType");
            // In chat-room mode only calls marked "oldVideo" that carry a sender id are refused.
            // Any other call type, including a missing VideoCallType, is passed to the open chat
            // activity to answer.
            if("oldVideo".equals(videoCallType) && !TextUtils.isEmpty(extraSenderLoginId)){
                IMMessageSender.sendEndMessage(extraSenderLoginId,"我正在视频接待中，暂不方便接听！\n建议先留言约定洽谈时间～");
                VideoEngine.getInstance().answerBusy(channelId, callerAliyunId, remoteUserId,true);
            } else{
                // Call info, remote login id and voice mode are stored on the engine before answer
                // is invoked. Voice mode is true only when extraChatType is exactly "audio"; null
                // gives video.
                VideoEngine.getInstance().setCallInfo(channelId, callerAliyunId, remoteUserId);
                VideoEngine.getInstance().setRemoteLoginId(extraSenderLoginId);
                VideoEngine.getInstance().setVoiceChat("audio".equals(extraChatType));
                Activity activity = ApmManager.getTopActivity();
                // The answer is forwarded only if the top activity is still a VideoChatActivity at
                // this moment.
                if(activity instanceof VideoChatActivity){
                    ((VideoChatActivity) activity).answer(channelId,extraSenderLoginId);
                }
            }
        } else{
            Logger.i("onCalled2", "isNormalCall", true);
            // In a normal call the receive screen is opened and a lock-screen notification is
            // posted. As in the chat-room branch, a null or non-object extraInfo yields an empty
            // object.
            JSONObject extraObj = parseExtraInfo(extraInfo);
            String senderLoginId = extraObj.getString("extraSenderLoginId");
            String extraChatType = extraObj.getString("extraChatType");
            // Extras for the call screen; the open type RECEIVE marks it as an incoming call
            // rather than an outgoing one.
            Bundle bundle = new Bundle();
            bundle.putString("extra_channel_id", channelId);
            bundle.putString("extra_target_user_id", remoteUserId);
            bundle.putString("extra_target_login_id", senderLoginId);
            bundle.putString("extra_chat_type", extraChatType);
            bundle.putString("extra_open_type", "RECEIVE");
            ChatNavHelper.call(null, bundle);
            VideoEngine.getInstance().setCallInfo(channelId, callerAliyunId, remoteUserId);
            Context context = AppUtil.getApplication();
            KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
            Intent intent = ChatNavHelper.getAnswerIntent();
            // The title is the video one only for exactly "video"; any other value, null included,
            // gives the voice title.
            String title = "video".equals(extraObj.getString("extraChatType")) ? "视频洽谈提醒" : "语音洽谈提醒";
            ChatNotificationManager.notifyLockNotification(context, title, "来生意了，"+extraObj.getString("extraSenderLoginId") + "买家邀您视频洽谈", intent);
        }
    }

    /**
     * Turns both a null parse result and any runtime exception from malformed text into an empty
     * object, so callers can call getString without null checks. For example, "not json" gives {},
     * and getString then returns null.
     */
    private static JSONObject parseExtraInfo(String extraInfo) {
        try {
            JSONObject extraObj = JSONObject.parseObject(extraInfo);
            return extraObj != null ? extraObj : new JSONObject();
        } catch (RuntimeException e) {
            return new JSONObject();
        }
    }

    /**
     * Matches on the simple class name string rather than a type check; a null top activity counts
     * as not live.
     */
    private boolean isLive() {
        Activity activity = ApmManager.getTopActivity();
        return activity != null && activity.getClass().getSimpleName().equals("ArtcLiveActivity");
    }

    /**
     * Both the chat activity being on top and the engine being in chat-room mode are needed.
     */
    private boolean isChatRoomOnLine(){
        Activity activity = ApmManager.getTopActivity();
        boolean isChatActivity = activity instanceof VideoChatActivity;
        return isChatActivity && VideoEngine.getInstance().isChatRoomMode();
    }

    @Override
    public void onAnswer2(String channelId, String callerAliyunId, int answerType, String answerReason, String answerParams) {
        super.onAnswer2(channelId, callerAliyunId, answerType, answerReason, answerParams);
        Logger.i("onAnswer2", "channelId", channelId, "answerType", answerType);
        // Local answer result: 1 joins the channel, 2 only shows the rejected toast, and any other
        // value does nothing.
        if (answerType == 1) {
            VideoEngine.getInstance().joinChannel(channelId);
        } else if (answerType == 2) {
            ToastUtil.showToast("已拒绝");
        }

    }

    @Override
    public void onAnswered2(String channelId, String callerAliyunId, String remoteUserId, int type, int answerType, String remoteChannelId,String answerReason) throws ArtcException {
        super.onAnswered2(channelId, callerAliyunId, remoteUserId, type, answerType, remoteChannelId,answerReason);
        Logger.i("onAnswered2", "channelId", channelId, "remoteUserId", remoteUserId, "answerType", answerType);
        // Remote answer codes: 1 accepted, 2 rejected, 3 busy; any other value is ignored.
        if (answerType == 1) {
            // answerReason carries the callee's JSON. A cameraType of "close" disables remote
            // video and any other value enables it; without the key the current setting is left as
            // it is.
            JSONObject extraObj = JSONObject.parseObject(answerReason);
            if (extraObj != null && extraObj.containsKey("cameraType")) {
                if ("close".equals(extraObj.getString("cameraType"))) {
                    VideoEngine.getInstance().setRemoteVideoDisable(true);
                } else {
                    VideoEngine.getInstance().setRemoteVideoDisable(false);
                }
            }
            // The stored unique id is replaced only by a non-empty value, so a missing id keeps
            // the previous one.
            String talk_uniqueId = extraObj != null ? extraObj.getString("uniqueId") : null;
            if(!TextUtils.isEmpty(talk_uniqueId)){
                VideoEngine.getInstance().setUniqueId(talk_uniqueId);
            }
            // Call info is recorded before joining so the engine has the remote ids when the join
            // succeeds.
            VideoEngine.getInstance().setCallInfo(channelId, callerAliyunId, remoteUserId);
            VideoEngine.getInstance().joinChannel(channelId);
        } else if (answerType == 2) {
            ToastUtil.showToast("对方已拒绝");
            VideoEngine.getInstance().onReject(false,"normal");
        } else if(answerType == 3){
            ToastUtil.showToast("对方正忙");
            VideoEngine.getInstance().onReject(false,"busy");
        }
    }

    @Override
    public void onCreateChannelSuccess(String channelId) {
        super.onCreateChannelSuccess(channelId);
        Logger.i("onCreateChannelSuccess", "channelId", channelId);
        // Creating the channel comes first: its id is stored, then the outgoing call is placed on
        // that channel.
        VideoEngine.getInstance().setChannelId(channelId);
        VideoEngine.getInstance().call(channelId);
    }

    @Override
    public void onJoinChannelSuccess(int value) {
        Logger.i("onJoinChannelSuccess", "value", value);
        VideoEngine.getInstance().onJoinChannelSuccess();
    }

    @Override
    public void onCameraSwitchDone(boolean isFacing) throws ArtcException {
        // Marks the pending camera switch as finished; the facing direction is not used.
        mIsCameraSwitchDone = true;
    }

    @Override
    public void onUserMutedLocal(String channelId, String aliyunId, int type, boolean muted, String userId) throws ArtcException {
        // Only video mute events (type 2) matter. Muting disables the remote video view, and
        // unmuting also leaves voice-only mode. Listeners learn the new state through the local
        // broadcast.
        if (type == 2) {//视频
            VideoEngine.getInstance().setRemoteVideoDisable(muted);
            if(!muted){
                VideoEngine.getInstance().setVoiceChat(false);
            }
            Intent intent = new Intent("TARGET_CAMERA_EVENT");
            intent.putExtra("TARGET_CAMERA_TYPE", muted);
            LocalBroadcastManager.getInstance(AppUtil.getApplication()).sendBroadcast(intent);
        }
    }

    @Override
    public void onUserLeftChannel2(String userId, int reason, String channelId, String userName) {
        Logger.i("onUserLeftChannel2", "remoteUserId", userId, "reason", reason);
        // Reason 1 (network drop) also sends an end message with the talk duration to the remote
        // login id; reason 0 is a normal hang-up. For other reasons no toast or break happens, but
        // the state reset below still runs.
        if (reason == 1) {
            ToastUtil.showToast("对方网络异常，已断开");
            VideoEngine.getInstance().onBreak(true);
            IMMessageSender.sendEndMessageWithTime(VideoEngine.getInstance().getRemoteLoginId(),"洽谈时长");
        } else if (reason == 0) {
            ToastUtil.showToast("对方已挂断");
            VideoEngine.getInstance().onBreak(true);
        }
        // Call info is cleared with empty strings rather than null.
        VideoEngine.getInstance().setIsTalkAccept(false);
        VideoEngine.getInstance().setCallInfo("", "", "");
    }

    @Override
    public void onLastmileQuality(int quality) throws ArtcException {
        super.onLastmileQuality(quality);
        Logger.i("onLastmileQuality", "quality", quality);
        Activity activity = ApmManager.getTopActivity();
        if(activity instanceof VideoChatActivity){
            ((VideoChatActivity) activity).netQualityChange(quality);
        }
        // Quality 2 drops the profile to 360p at 15 fps and shows a toast. Any other value
        // restores 720p at 20 fps, so every report resets the profile.
        if (quality == 2) {
            ToastUtil.showToast("我的网速质量不佳，\n建议调整网络状态～");
            VideoEngine.getInstance().setVideoProfile(AConstants.ArtcVideoProfile.ARTC_VIDEO_PROFILE_360P_15FPS);
        } else {
            VideoEngine.getInstance().setVideoProfile(AConstants.ArtcVideoProfile.ARTC_VIDEO_PROFILE_720P_20FPS);
        }
    }

    @Override
    public void onConnectionLost() {
        super.onConnectionLost();
        Logger.i("onConnectionLost");
        ToastUtil.showToast("网络异常，已断开");
        // Same teardown as a remote network drop: end the session, clear acceptance, clear call
        // info.
        VideoEngine.getInstance().onBreak(true);
        VideoEngine.getInstance().setIsTalkAccept(false);
        VideoEngine.getInstance().setCallInfo("", "", "");
    }

    @Override
    public void onError(AConstants.ArtcErrorEvent artcErrorEvent, int code) {
        Logger.i("onError", "code", code, artcErrorEvent.name());
        // Only signaling failures while joining or after joining end the call. An unavailable
        // camera is logged as an event and flagged on the engine; all other errors are only
        // logged.
        if (artcErrorEvent == AConstants.ArtcErrorEvent.ARTC_EVENT_SIGNALING_JOINEDCHANNEL || artcErrorEvent == AConstants.ArtcErrorEvent.ARTC_EVENT_SIGNALING_JOININGCHANNEL) {
            ToastUtil.showToast("网络异常，已断开");
            VideoEngine.getInstance().onBreak(true);
            VideoEngine.getInstance().setIsTalkAccept(false);
            VideoEngine.getInstance().setCallInfo("", "", "");
        } else if (artcErrorEvent == AConstants.ArtcErrorEvent.ARTC_EVENT_CAMERA_UNAVAILABLE) {
            UTLogHelper.viewClick("artc_event_camera_unavailable");
            VideoEngine.getInstance().setCameraError(true);
        }
    }

    @Override
    public void onMessage(String msg, String userId) throws ArtcException {
        super.onMessage(msg, userId);
        Logger.i("onMessage", "remoteUserId", userId, "msg", msg);
        try {
            // With no handlers registered, parsing is skipped entirely.
            if (mMessageHandlerList.isEmpty()) {
                return;
            }
            JSONObject jsonObject = JSON.parseObject(msg);
            for (IMessageHandler messageHandler : mMessageHandlerList) {
                // The first handler that returns true takes the message; later handlers never see
                // it.
                if (messageHandler.onHandlerChannelMessage(jsonObject)) {
                    break;
                }
            }
        } catch (Exception e) {

        }
    }

    public void addMessageHandler(IMessageHandler messageHandler) {
        // Null is ignored. Duplicates are not checked, so a handler added twice can be offered the
        // same message twice.
        if (messageHandler != null) {
            mMessageHandlerList.add(messageHandler);
        }
    }

    public void removeMessageHandler(IMessageHandler messageHandler) {
        // List.remove takes out only the first matching entry.
        mMessageHandlerList.remove(messageHandler);
    }

    public void removeAllMessageHandler() {
        mMessageHandlerList.clear();
    }

}
