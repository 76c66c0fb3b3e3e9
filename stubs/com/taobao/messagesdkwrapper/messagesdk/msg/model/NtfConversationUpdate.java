// Stand-in for the message SDK class com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfConversationUpdate (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.messagesdkwrapper.messagesdk.msg.model;

import java.util.HashMap;

public class NtfConversationUpdate {
    private Conversation mConversation;
    private HashMap<String,Object> mNow;
    private HashMap<String,Object> mOld;
    public Conversation getConversation() { return mConversation; }
    public void setConversation(Conversation p0) { this.mConversation = p0; }
    public void setNow(Object p0) { Object v = p0; if (v instanceof HashMap) { this.mNow = (HashMap<String,Object>) v; } }
    public void setOld(Object p0) { Object v = p0; if (v instanceof HashMap) { this.mOld = (HashMap<String,Object>) v; } }
    public void setNow(HashMap<String,Object> p0) { this.mNow = p0; }
    public void setOld(HashMap<String,Object> p0) { this.mOld = p0; }
}
