/*
 * Bridges two actions from the chat room web page into native code. "sendMessage" relays the
 * page's raw params string as a local broadcast. "getChatRoomContext" answers with a JSON object
 * built from the current call state in VideoEngine and the logged-in user. The base class execute
 * runs first, and a false result there ends handling; any other action also returns false.
 */
package com.alibaba.wireless.imvideo.chatroom.bridge;

import android.content.Intent;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.imvideo.core.VideoConstants;
import com.alibaba.wireless.imvideo.core.VideoEngine;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.zenlarex.jsapi.BaseAliWvApiPlugin;

import java.util.HashMap;
import java.util.Map;

/**
 * ZenlaRex bridge for the chat room H5 page; forwards messages to native code and supplies call
 * context.
 */
public class ChatRoomH5Plugin extends BaseAliWvApiPlugin {
    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        // The base class gets the first say; if it rejects the call, nothing below runs and false
        // goes back to the bridge.
        if (!super.execute(action, params, callback)) {
            return false;
        }
        if ("sendMessage".equals(action)) {
            Intent intent = new Intent(VideoConstants.CHAT_ROOM_SEND_MESSAGE_ACTION);
            // A null or empty params string still sends the broadcast, just without the data
            // extra, so receivers must cope with a missing extra.
            if (!TextUtils.isEmpty(params)) {
                intent.putExtra(VideoConstants.CHAT_ROOM_SEND_MESSAGE_DATA, params);
            }
            // A local broadcast keeps the intent inside this app process, where receivers
            // registered for CHAT_ROOM_SEND_MESSAGE_ACTION pick it up.
            LocalBroadcastManager.getInstance(AppUtil.getApplication()).sendBroadcast(intent);
            return true;
        } else if ("getChatRoomContext".equals(action)) {
            Map<String, Object> data = new HashMap<>();
            data.put("uniqueId", VideoEngine.getInstance().getUniqueId());
            data.put("topic", VideoEngine.getInstance().getCallId());
            // Roles follow the open type. When the local user started the room
            // (TYPE_START_CHAT_ROOM), the local login id is the seller and the remote id the
            // buyer. Otherwise they swap, so enter_chat_room puts the remote id under
            // sellerLoginId.
            data.put("sellerLoginId", VideoConstants.TYPE_START_CHAT_ROOM.equals(VideoEngine.getInstance().getOpenType()) ? LoginStorage.getInstance().getLoginId() : VideoEngine.getInstance().getRemoteLoginId());
            data.put("buyerLoginId", VideoConstants.TYPE_START_CHAT_ROOM.equals(VideoEngine.getInstance().getOpenType()) ? VideoEngine.getInstance().getRemoteLoginId() : LoginStorage.getInstance().getLoginId());
            // chatRoomTitle is always sent as an empty string.
            data.put("chatRoomTitle", "");
            callback.success(JSONObject.toJSONString(data));
            return true;
        }
        // Returns false for actions not handled here.
        return false;
    }
}
