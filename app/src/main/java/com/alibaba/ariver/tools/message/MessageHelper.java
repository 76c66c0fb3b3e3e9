/*
 * Reads the "messageType" string from a message and converts it with
 * MessageType.stringToMessageType. The String overload parses the text into a JSONObject first and
 * then delegates to the JSONObject overload.
 */
package com.alibaba.ariver.tools.message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;

public class MessageHelper {
    static {
        Dog.watch(565, "com.alibaba.ariver:tools");
    }

    public static MessageType parseMessageTypeFrom(String msg){
        return parseMessageTypeFrom(JSON.parseObject(msg));
    }

    public static MessageType parseMessageTypeFrom(JSONObject msg){
        String messageType = msg.getString("messageType");
        return MessageType.stringToMessageType(messageType);
    }
}
