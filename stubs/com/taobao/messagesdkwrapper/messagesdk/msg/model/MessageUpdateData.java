// Stand-in for the message SDK class com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageUpdateData (outside code,
// not in the tree): the fields to change on one message (by message and conversation code), field name to new value.
package com.taobao.messagesdkwrapper.messagesdk.msg.model;

import java.util.HashMap;
import java.util.Map;

public class MessageUpdateData {

    private MsgCode code;
    private String conversationCode;
    private Map<String, Object> update = new HashMap<>();

    public MsgCode getCode() { return code; }
    public void setCode(MsgCode code) { this.code = code; }
    public String getConversationCode() { return conversationCode; }
    public void setConversationCode(String conversationCode) { this.conversationCode = conversationCode; }
    public Map<String, Object> getUpdate() { return update; }
    public void setUpdate(Map<String, Object> update) { this.update = update; }

    public void setUpdateValue(String key, Object value) {
        if (update == null) {
            update = new HashMap<>();
        }
        update.put(key, value);
    }

    @Override
    public String toString() {
        return "MessageUpdateData{" + code + ", " + conversationCode + ", " + update + '}';
    }
}
