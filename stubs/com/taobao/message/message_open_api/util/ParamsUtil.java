// Stand-in for the message SDK class com.taobao.message.message_open_api.util.ParamsUtil (outside code, not in the tree):
// reads the open API's JSON call arguments into the message models (target, conversation identifier, message code,
// subscribe option); an absent object gives null.
package com.taobao.message.message_open_api.util;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.message_open_api.bean.SubscribeOption;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;

public class ParamsUtil {

    /** {"targetType": ..., "targetId": ...} */
    public static Target parseTarget(JSONObject json) {
        if (json == null) {
            return null;
        }
        return Target.obtain(json.getString("targetType"), json.getString("targetId"));
    }

    /** {"target": {...}, "bizType": ..., "entityType": ...} */
    public static ConversationIdentifier parseConversationIdentifier(JSONObject json) {
        if (json == null) {
            return null;
        }
        return new ConversationIdentifier(parseTarget(json.getJSONObject("target")),
                json.getString("bizType"), json.getString("entityType"));
    }

    /** {"messageId": ..., "clientId": ...} */
    public static MsgCode parseMsgCode(JSONObject json) {
        if (json == null) {
            return null;
        }
        return MsgCode.obtain(json.getString("messageId"), json.getString("clientId"));
    }

    /** The "intercept" and "sticky" flags of a subscribe call (false when absent). */
    public static SubscribeOption parseSubscribeOption(JSONObject json) {
        SubscribeOption option = new SubscribeOption();
        if (json != null) {
            option.intercept = json.getBooleanValue("intercept");
            option.sticky = json.getBooleanValue("sticky");
        }
        return option;
    }
}
