/*
 * Claims the video-chat index URL, whether http or https, and routes it into the chat screen.
 * Query parameters are parsed into the intent first, and the extras are then read from that
 * intent. In chat-room mode, unless a room is being started, it first looks up the target member
 * to fill in the user and login ids. Routing in jump then either opens the chat directly or asks
 * the server for a sub-account and opens the chat with the account it returns. Results arrive in
 * V5RequestListener callbacks, so the screen opens later, or not at all on failure.
 */
package com.alibaba.wireless.imvideo.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.wireless.imvideo.model.mtop.QueryUserInfoResponseData;
import com.alibaba.wireless.imvideo.model.mtop.SubAccountInfoData;
import com.alibaba.wireless.imvideo.model.mtop.VideoChatRequestApi;
import com.alibaba.wireless.nav.Interceptor;
import com.alibaba.wireless.nav.util.NTool;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.util.V5RequestListener;

import java.util.HashMap;

public class VideoChatInterceptor implements Interceptor {

    @Override
    public boolean intercept(final Context context, Uri uri, final Intent intent) {
        // Any URL other than these two returns false and is left untouched.
        if (NTool.compareUrlWithOutSchema(uri.toString(), "http://imvideo.m.market.example/index.html")
                || NTool.compareUrlWithOutSchema(uri.toString(), "https://imvideo.m.market.example/index.html")) {
            // This is where the extras read below and in jump are expected to come from.
            NTool.parseUrlParam(uri.getQuery(), intent);
            final String targetUserId = intent.getStringExtra("extra_target_member_id");
            // chatType holds extra_open_type and openType holds extra_mode; the branches below
            // test them under these names.
            final String chatType = intent.getStringExtra("extra_open_type");
            final String openType = intent.getStringExtra("extra_mode");
            intent.getStringExtra("extra_not_shunt");
            // For example, extra_mode=chat_room with extra_open_type=join goes through the member
            // lookup, while extra_open_type=start_chat_room or any other mode jumps directly.
            if ("chat_room".equals(openType)) {
                if (!"start_chat_room".equals(chatType)) {
                    requestUserInfo(context, targetUserId, intent);
                    HashMap<String, String> properties = new HashMap<>();
                    properties.put("openType", chatType);
                    properties.put("mode", openType);
                    // The enter event is logged right away, before the asynchronous lookup
                    // succeeds or fails.
                    UTLog.customEvent("enter_chat_room", properties);
                } else{
                    jump(context, intent);
                }
            } else {
                jump(context, intent);
            }
            // True is returned as soon as the URL matches, even though the chat screen opens later
            // in a callback or not at all.
            return true;
        }
        return false;
    }


    /**
     * Reads the extras at call time, so after requestUserInfo it sees the login id written by the
     * lookup.
     */
    private void jump(Context context, Intent intent){
        String loginId = intent.getStringExtra("extra_target_login_id");
        String chatType = intent.getStringExtra("extra_chat_type");
        String notShunt = intent.getStringExtra("extra_not_shunt");
        // Only the exact string "true" skips the sub-account request; null or any other value goes
        // through getSubAccount.
        if("true".equals(notShunt)){
            ChatNavHelper.call(context, intent.getExtras());
        } else {
            getSubAccount(loginId, chatType, intent.getExtras());
        }
    }


    /**
     * On success it writes the target user and login ids only when they are non-empty, keeping the
     * URL's values otherwise, and then calls jump. On a null or failed result it shows an offline
     * toast and logs the member id instead.
     */
    private void requestUserInfo(final Context context, final String memberId, final Intent intent) {
        VideoChatRequestApi.requestTargetInfo(memberId, new V5RequestListener<QueryUserInfoResponseData>() {
            @Override
            public void onUIDataArrive(Object object, QueryUserInfoResponseData data) {
                if (data == null || data.result == null || !data.result.success) {
                    ToastUtil.showToast("您联系的商家尚未在线");
                    HashMap<String, String> properties = new HashMap<>();
                    properties.put("memberId", memberId);
                    UTLog.customEvent("enter_chat_room_but_offline", properties);
                } else {
                    QueryUserInfoResponseData.ResultDTO result = data.result;
                    if (!TextUtils.isEmpty(result.userId)) {
                        intent.putExtra("extra_target_user_id", result.userId);
                    }
                    if (!TextUtils.isEmpty(result.loginId)) {
                        intent.putExtra("extra_target_login_id", result.loginId);
                    }
                    jump(context, intent);
                }
            }

            @Override
            public void onUIProgress(Object object, String str, int ept, int pei) {
            }
        });
    }

    /**
     * On success the target user and login ids in the given bundle are replaced by the server's
     * account before navigating. A null response does nothing, and an unsuccessful one shows a
     * busy toast.
     */
    private void getSubAccount(String targetLoginId, final String chatType, final Bundle bundle) {
        VideoChatRequestApi.requestSubAccountVideo(targetLoginId, new V5RequestListener<SubAccountInfoData>() {
            @Override
            public void onUIProgress(Object object, String str, int ept, int pei) {
            }

            @Override
            public void onUIDataArrive(Object object, SubAccountInfoData data) {
                if (data == null) {
                    return;
                }
                if (data.getSuccess()) {
                    String targetUserId = data.targetUserId;
                    String targetLoginId = data.targetAccount;
                    bundle.putString("extra_target_user_id", targetUserId);
                    bundle.putString("extra_target_login_id", targetLoginId);
                    // Like the offline path, this navigation is given a null context, while the
                    // direct path in jump passes the interceptor's context.
                    ChatNavHelper.call(null, bundle);
                } else {
                    ToastUtil.showToast("对方正忙，暂时无法发起洽谈");
                }
            }
        });
    }

    @Override
    public String getKey() {
        return "video_chat_interceptor";
    }

    @Override
    public void setConfig(String config) {

    }
}
