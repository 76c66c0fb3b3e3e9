// Stand-in for the message SDK class com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfMessageUpdate (outside code,
// not in the tree): the notice that a message changed (the message as it is now and the changed fields).
// It is under src/main/java, not stubs/, because it holds the tree's Message.
package com.taobao.messagesdkwrapper.messagesdk.msg.model;

import java.util.HashMap;
import java.util.Map;

public class NtfMessageUpdate {

    private Message message;
    private Map<String, Object> delta = new HashMap<>();

    public NtfMessageUpdate() {
    }

    public NtfMessageUpdate(Message message, Map<String, Object> delta) {
        this.message = message;
        this.delta = delta;
    }

    public Message getMessage() { return message; }
    public void setMessage(Message message) { this.message = message; }
    public Map<String, Object> getDelta() { return delta; }
    public void setDelta(Map<String, Object> delta) { this.delta = delta; }
}
