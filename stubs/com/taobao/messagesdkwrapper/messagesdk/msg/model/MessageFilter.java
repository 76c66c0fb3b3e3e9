// Stand-in for the message SDK class com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageFilter (outside code, not
// in the tree): which message types a message list keeps (all types when none is given). It keeps the types given.
package com.taobao.messagesdkwrapper.messagesdk.msg.model;

import java.util.ArrayList;
import java.util.List;

public class MessageFilter {

    private List<Integer> msgTypes = new ArrayList<>();

    public void addMsgType(int msgType) {
        if (msgTypes == null) {
            msgTypes = new ArrayList<>();
        }
        msgTypes.add(msgType);
    }

    public List<Integer> getMsgTypes() {
        return msgTypes;
    }

    public void setMsgTypes(List<Integer> msgTypes) {
        this.msgTypes = msgTypes;
    }

    /** Whether a message of this type passes: yes when no type is given or the type is one of them. */
    public boolean accepts(int msgType) {
        return msgTypes == null || msgTypes.isEmpty() || msgTypes.contains(msgType);
    }
}
