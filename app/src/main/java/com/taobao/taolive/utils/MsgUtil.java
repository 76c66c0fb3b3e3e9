/*
 * Converts text power messages into chat messages and reads the type field from a system message's
 * JSON body.
 */
package com.taobao.taolive.utils;

import android.text.TextUtils;

import com.taobao.tao.powermsg.common.TextPowerMessage;
import com.taobao.taolive.model.ChatMessage;

import org.json.JSONObject;

public class MsgUtil {
    public static final String SYS_PREFIX = "\u2042\u2230\u23c7";

    public static ChatMessage PowerMessageToChatMessage(TextPowerMessage powerMsg){
        ChatMessage cm = new ChatMessage();
        // The timestamp doubles as the message id, so two messages with the same timestamp share
        // an id.
        cm.mMessageId = powerMsg.timestamp;
        cm.mUserNick = powerMsg.from;
        cm.mTimestamp = powerMsg.timestamp;
        cm.mContent = powerMsg.text;
        return cm;
    }

    public static String parseLiveSystemMessageType(String msg){
        String type = null;
        if(!TextUtils.isEmpty(msg)){
            try {
                JSONObject jsonObject = new JSONObject(msg);
                // optString gives an empty string when type is absent; invalid JSON, null or empty
                // input leave type null.
                type = jsonObject.optString("type");
            }catch (Exception e){

            }
        }
        return type;
    }
}
