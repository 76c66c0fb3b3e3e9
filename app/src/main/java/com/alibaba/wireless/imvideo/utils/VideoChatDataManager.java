/*
 * Fetches pending offline video-call records and, when at least one comes back, opens the chat
 * screen for the first record as the receiving side. The request is asynchronous; the listener
 * reads the channel, call and caller ids, records them on the VideoEngine singleton, and then
 * navigates with a Bundle built from the same values.
 */
package com.alibaba.wireless.imvideo.utils;

import android.os.Bundle;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.wireless.imvideo.core.VideoEngine;
import com.alibaba.wireless.imvideo.model.ExtraInfo;
import com.alibaba.wireless.imvideo.model.mtop.VideoChatOffInfoData;
import com.alibaba.wireless.imvideo.model.mtop.VideoChatRequestApi;
import com.alibaba.wireless.util.V5RequestListener;

public class VideoChatDataManager {

    /**
     * 离线包消息
     */
    public static void requestOffInfo() {
        // Returns at once; the result arrives later in onUIDataArrive, and progress callbacks are
        // ignored.
        VideoChatRequestApi.requestOffVideoChatInfo(new V5RequestListener<VideoChatOffInfoData>() {
            @Override
            public void onUIProgress(Object object, String str, int ept, int pei) {
            }

            @Override
            public void onUIDataArrive(Object object, VideoChatOffInfoData data) {
                Logger.i("offLineInfo","isSuccess",data.isSuccess());
                // Only the first record is used; with null or empty data nothing is stored and no
                // screen opens.
                if (data.getData() != null && !data.getData().isEmpty()) {
                    String channelId = data.getData().get(0).getChannelId();
                    String userId = data.getData().get(0).getCallerUserInfo().userId;
                    String callId = data.getData().get(0).getCallId();
                    // The ext string is parsed as JSON into ExtraInfo. When ext is missing the
                    // result is null and the login id and chat type are left unset.
                    ExtraInfo extraInfo = JSONArray.parseObject(data.getData().get(0).getExt(), ExtraInfo.class);
                    String targetLoginId = extraInfo != null ? extraInfo.getExtraSenderLoginId() : null;

                    String chatType = extraInfo != null ? extraInfo.getExtraChatType() : null;
                    // The call identity is stored on the engine before navigation, so it is
                    // already set when the screen starts.
                    VideoEngine.getInstance().setCallInfo(channelId, callId, userId);
                    Bundle bundle = new Bundle();
                    bundle.putString("extra_channel_id", channelId);
                    bundle.putString("extra_target_user_id", userId);
                    bundle.putString("extra_target_login_id", targetLoginId);
                    bundle.putString("extra_chat_type", chatType);
                    // RECEIVE is the open type for this answering path; the two login-id and
                    // chat-type extras may be null here.
                    bundle.putString("extra_open_type", "RECEIVE");
                    // Navigation is given a null context here.
                    ChatNavHelper.call(null, bundle);
                }
            }
        });
    }
}
