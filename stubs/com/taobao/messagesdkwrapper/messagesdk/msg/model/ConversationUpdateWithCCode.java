// Stand-in for the message SDK class com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationUpdateWithCCode
// (outside code, not in the tree): the fields to change on one conversation (by its code), field name to new value.
package com.taobao.messagesdkwrapper.messagesdk.msg.model;

import java.util.HashMap;
import java.util.Map;

public class ConversationUpdateWithCCode {

    private String conversationCode;
    private Map<String, Object> delta = new HashMap<>();

    public String getConversationCode() { return conversationCode; }
    public void setConversationCode(String conversationCode) { this.conversationCode = conversationCode; }
    public Map<String, Object> getDelta() { return delta; }
    public void setDelta(Map<String, Object> delta) { this.delta = delta; }

    public void setDataValue(String key, Object value) {
        if (delta == null) {
            delta = new HashMap<>();
        }
        delta.put(key, value);
    }
}
