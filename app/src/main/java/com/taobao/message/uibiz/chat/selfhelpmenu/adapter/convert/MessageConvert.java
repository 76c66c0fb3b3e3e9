/*
 * Turns a received template message into a SendMessageModel for a given conversation. Only items
 * of subtype 65 that also implement ITemplateMsg are converted; a null argument or any other item
 * yields null.
 */
package com.taobao.message.uibiz.chat.selfhelpmenu.adapter.convert;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.datasdk.ext.wx.model.MessageItem;
import com.taobao.message.datasdk.ext.wx.model.base.ITemplateMsg;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageModel;

public class MessageConvert {
    public static final String TAG = "MessageConvert";

    public static SendMessageModel convertTemplateMessageItemToSendMessageModel(String conversationId, MessageItem messageItem) {
        if (messageItem == null || conversationId == null) {
            return null;
        }
        if (messageItem.getSubType() == 65 && (messageItem instanceof ITemplateMsg)) {
            ITemplateMsg templateMessageBase = (ITemplateMsg) messageItem;
            JSONObject jsonObject = JSON.parseObject(messageItem.getContent());

            // The content string is parsed as JSON and sent as the body with type 503 and the
            // template's title; the last three arguments stay null.
            return new SendMessageModel(conversationId, 503, jsonObject, templateMessageBase
                    .getTitle(), null, null, null);
        }
        return null;
    }
}
