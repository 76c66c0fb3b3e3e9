/*
 * Unwraps type-503 template messages whose template id is 20015. The template's data JSON is
 * parsed, and its "body" object supplies a new message type (tempId) and new original data
 * (templateData). The message's localExt is then tagged with convertFrom = "bc". Messages are
 * changed in place and the same list is returned. A failure during conversion prints the stack
 * trace and moves on to the next message.
 */
package com.taobao.message.datasdk.facade.inter.impl.viewmap.message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.datasdk.facade.message.newmsgbody.TemplateMsgBody;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.util.List;

public class BcTemplateMessageHandler {
    private final String identifier;
    private final String channelType;

    public BcTemplateMessageHandler(String identifier, String channelType) {
        this.identifier = identifier;
        this.channelType = channelType;
    }

    public List<Message> handleMessage(List<Message> messageList) {
        // A null or empty list is returned as is.
        if(messageList == null || messageList.size() == 0){
            return messageList;
        }
        for (Message message : messageList) {
            if(message.getMsgType() == 503){
                TemplateMsgBody mTemplateMsgBody = new TemplateMsgBody(message.getOriginalData());
                int tmp_id = mTemplateMsgBody.getTemplate().id;
                if (tmp_id == 20015) {
                    try {
                        // For example, data {"body":{"tempId":7,"templateData":{...}}} makes the
                        // message type 7 and its original data the templateData object.
                        JSONObject dataJsonObject = JSON.parseObject(mTemplateMsgBody.getTemplate().data).getJSONObject("body");
                        int tmpId = dataJsonObject.getIntValue("tempId");
                        JSONObject template = dataJsonObject.getJSONObject("templateData");
                        message.setMsgType(tmpId);
                        message.setOriginalData(template);
                        // Marks the message as converted here so later code can tell it came from
                        // this bc unwrapping.
                        message.getLocalExt().put("convertFrom","bc");
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return messageList;
    }
}
