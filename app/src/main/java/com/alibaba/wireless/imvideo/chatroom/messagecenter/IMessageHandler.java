/*
 * Contract for chat room channel message handlers; returning true means the handler took the
 * message.
 */
package com.alibaba.wireless.imvideo.chatroom.messagecenter;

import com.alibaba.fastjson.JSONObject;

public interface IMessageHandler {
    boolean onHandlerChannelMessage(JSONObject msg);

}
