/*
 * Builds intents that open VideoChatActivity and starts them, using either caller-supplied extras
 * or the live call state held by the VideoEngine singleton. The outgoing-call methods fill a
 * ChatIntentBuilder with remote ids and a chat type. getIntent copies the channel, ids, open type
 * and room mode from the engine, so an intent built during a call carries that call's session.
 * ChatIntentBuilder writes only non-empty fields as extras, so the receiving screen must treat any
 * absent key as unset. A start from a non-Activity context adds FLAG_ACTIVITY_NEW_TASK and
 * launches through the application context.
 */
package com.alibaba.wireless.imvideo.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.wireless.imvideo.core.VideoEngine;
import com.alibaba.wireless.imvideo.view.VideoChatActivity;
import com.alibaba.wireless.util.AppUtil;

public class ChatNavHelper {

    /**
     * Launches the chat screen with an already assembled bundle; the context type decides whether
     * the launch joins the caller's task or starts a new one.
     */
    public static void call(Context context, Bundle bundle){
        Intent intent = new Intent(AppUtil.getApplication(), VideoChatActivity.class);
        intent.putExtras(bundle);
        // Only an Activity context can start an activity inside its own task; any other context (a
        // service or the application) needs FLAG_ACTIVITY_NEW_TASK or the platform refuses the
        // start.
        if (context instanceof Activity){
            context.startActivity(intent);
        }else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppUtil.getApplication().startActivity(intent);
        }

    }

    /**
     * Starts an outgoing video call with only the target ids and chat type "video" set, so the
     * intent has no channel id, open type or mode extras.
     */
    public static void callVideo(Context context, String targetUserId, String targetLoginId) {
        // The builder's Intent serves only to carry its extras, which are then copied onto a fresh
        // Intent for the same activity.
        Bundle bundle = new ChatIntentBuilder()
                .setRemoteUserId(targetUserId)
                .setRemoteLoginId(targetLoginId)
                .setChatType("video")
                .build()
                .getExtras();

        Intent intent = new Intent(AppUtil.getApplication(), VideoChatActivity.class);
        intent.putExtras(bundle);
        if (context instanceof Activity){
            context.startActivity(intent);
        }else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppUtil.getApplication().startActivity(intent);
        }
    }

    /**
     * Same flow as callVideo but with chat type "audio"; a null or empty id is left out by the
     * builder rather than stored as an empty extra.
     */
    public static void callAudio(Context context, String targetUserId, String targetLoginId) {
        Bundle bundle = new ChatIntentBuilder()
                .setRemoteUserId(targetUserId)
                .setRemoteLoginId(targetLoginId)
                .setChatType("audio")
                .build()
                .getExtras();

        Intent intent = new Intent(AppUtil.getApplication(), VideoChatActivity.class);
        intent.putExtras(bundle);
        if (context instanceof Activity){
            context.startActivity(intent);
        }else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppUtil.getApplication().startActivity(intent);
        }
    }

    /**
     * Always starts in a new task through the application context, so the caller needs no
     * Activity.
     */
    public static void callZoom() {
        Intent intent = getCallZoomIntent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppUtil.getApplication().startActivity(intent);
    }

    /**
     * Both public intent getters go through getIntent and differ only in the value written to
     * extra_open_type; the engine's previous open type goes separately to
     * extra_original_open_type.
     */
    public static Intent getCallZoomIntent() {
        return getIntent("ZOOM");
    }

    public static Intent getAnswerIntent() {
        return getIntent("RECEIVE");
    }

    /**
     * Reads the session from VideoEngine when the intent is built, not when it is started. Mode
     * becomes "chat_room" or an empty string, and build() omits an empty mode. isShunt is always
     * "false" here, written under the key extra_not_shunt.
     */
    private static Intent getIntent(String clickType) {
        Intent intent = null;
        String chatType = VideoEngine.getInstance().isVoiceChat() ? "audio" : "video";
        String channelId = VideoEngine.getInstance().getChannelId();
        String remoteId = VideoEngine.getInstance().getRemoteUserId();
        String targetLoginId = VideoEngine.getInstance().getRemoteLoginId();
        String mode = VideoEngine.getInstance().isChatRoomMode() ? "chat_room" : "";
        String originalOpenType = VideoEngine.getInstance().getOpenType();
        intent = new ChatNavHelper.ChatIntentBuilder()
                .setChannelId(channelId)
                .setRemoteUserId(remoteId)
                .setRemoteLoginId(targetLoginId)
                .setOriginOpenType(originalOpenType)
                .setOpenType(clickType)
                .setChatType(chatType)
                .setMode(mode)
                .setIsShunt("false")
                .build();
        return intent;
    }


    /**
     * Collects optional string fields and turns them into an Intent for VideoChatActivity; every
     * setter returns this so calls chain, and nothing stops build() from being called more than
     * once.
     */
    public static class ChatIntentBuilder {
        private String channelId;

        private String remoteUserId;  //目标ID
        private String remoteLoginId;  //目标loginId

        private String originOpenType;  //原始的openType

        private String openType;  //打开方式，如 'RECEIVE' 接收，'ZOOM' 打开视频窗口

        private String chatType; //聊天类型

        private String mode; //聊天室模式传chat_room，否为空

        private String isShunt; //是否分流过

        public ChatIntentBuilder setChannelId(String channelId) {
            this.channelId = channelId;
            return this;
        }

        public ChatIntentBuilder setRemoteUserId(String remoteUserId) {
            this.remoteUserId = remoteUserId;
            return this;
        }

        public ChatIntentBuilder setRemoteLoginId(String remoteLoginId) {
            this.remoteLoginId = remoteLoginId;
            return this;
        }

        public ChatIntentBuilder setOriginOpenType(String originOpenType) {
            this.originOpenType = originOpenType;
            return this;
        }

        public ChatIntentBuilder setOpenType(String openType) {
            this.openType = openType;
            return this;
        }

        public ChatIntentBuilder setChatType(String chatType) {
            this.chatType = chatType;
            return this;
        }

        public ChatIntentBuilder setMode(String mode) {
            this.mode = mode;
            return this;
        }

        public ChatIntentBuilder setIsShunt(String isShunt) {
            this.isShunt = isShunt;
            return this;
        }

        /**
         * A field becomes an extra only when TextUtils.isEmpty is false, so null and "" both leave
         * the key out; for example setMode("") yields an intent with no extra_mode key at all.
         */
        public Intent build() {
            Intent intent = new Intent(AppUtil.getApplication(), VideoChatActivity.class);
            if(!TextUtils.isEmpty(channelId)) {
                intent.putExtra("extra_channel_id", channelId);
            }

            if(!TextUtils.isEmpty(remoteUserId)) {
                intent.putExtra("extra_target_user_id", remoteUserId);
            }

            if(!TextUtils.isEmpty(remoteLoginId)) {
                intent.putExtra("extra_target_login_id", remoteLoginId);
            }

            if(!TextUtils.isEmpty(originOpenType)) {
                intent.putExtra("extra_original_open_type", originOpenType);
            }

            if(!TextUtils.isEmpty(openType)) {
                intent.putExtra("extra_open_type", openType);
            }

            if(!TextUtils.isEmpty(chatType)) {
                intent.putExtra("extra_chat_type", chatType);
            }

            if(!TextUtils.isEmpty(mode)) {
                intent.putExtra("extra_mode", mode);
            }

            // The isShunt value is stored under the key extra_not_shunt, so the receiving side
            // must read it under that name.
            if(!TextUtils.isEmpty(isShunt)) {
                intent.putExtra("extra_not_shunt", isShunt);
            }

            return intent;
        }
    }
}
