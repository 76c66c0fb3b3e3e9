// Stand-in for the message SDK class com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfConversationUpdate (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.messagesdkwrapper.messagesdk.msg.model;

import java.util.HashMap;

public class NtfConversationUpdate {
    public Conversation getConversation() { return null; }
    public void setConversation(Conversation p0) { }
    public void setNow(Object p0) { }
    public void setOld(Object p0) { }
    public void setNow(HashMap<String,Object> p0) { }
    public void setOld(HashMap<String,Object> p0) { }
}
