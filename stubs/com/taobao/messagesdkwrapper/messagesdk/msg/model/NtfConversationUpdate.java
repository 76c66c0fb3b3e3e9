// Stand-in for the message SDK class com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfConversationUpdate (outside
// code, not in the tree): the notice that a conversation changed (the conversation as it is now, and the changed
// fields before and after). It keeps the values set on it.
package com.taobao.messagesdkwrapper.messagesdk.msg.model;

import java.util.HashMap;
import java.util.Map;

public class NtfConversationUpdate {

    private Conversation conversation;
    private Map<String, Object> now = new HashMap<>();
    private Map<String, Object> old = new HashMap<>();

    public NtfConversationUpdate() {
    }

    public NtfConversationUpdate(Conversation conversation, Map<String, Object> now, Map<String, Object> old) {
        this.conversation = conversation;
        this.now = now;
        this.old = old;
    }

    public Conversation getConversation() { return conversation; }
    public void setConversation(Conversation conversation) { this.conversation = conversation; }
    public Map<String, Object> getNow() { return now; }
    public void setNow(Map<String, Object> now) { this.now = now; }
    public Map<String, Object> getOld() { return old; }
    public void setOld(Map<String, Object> old) { this.old = old; }
}
