// Stand-in for the message SDK class com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.messagesdkwrapper.messagesdk.msg.model;

import java.util.HashMap;
import java.util.Map;

public class Conversation {
    public String getChannelType() { return null; }
    public String getConversationCode() { return null; }
    public ConversationContent getConversationContent() { return null; }
    public ConversationIdentifier getConversationIdentifier() { return null; }
    public Map<String,Object> getExt() { return null; }
    public Map getLocalExt() { return null; }
    public long getModifyTime() { return 0L; }
    public long getOrderTime() { return 0L; }
    public int getPosition() { return 0; }
    public int getRemindType() { return 0; }
    public int getStatus() { return 0; }
    public Object getUtags() { return null; }
    public Map getViewMap() { return null; }
    public void setChannelType(String p0) { }
    public void setConversationCode(String p0) { }
    public void setConversationContent(ConversationContent p0) { }
    public void setConversationIdentifier(ConversationIdentifier p0) { }
    public void setExt(Object p0) { }
    public void setLocalExt(Object p0) { }
    public void setOrderTime(long p0) { }
    public void setPosition(int p0) { }
    public void setRemindType(int p0) { }
    public void setStatus(int p0) { }
    public void setUtags(Object p0) { }
    public void setViewMapValue(String p0, Object p1) { }
    public void setViewMapValue(String p0, String p1) { }
    public void setViewMapValue(String p0, boolean p1) { }
    public void setViewMapValue(String p0, int p1) { }
    public void setExt(HashMap<Object,Object> p0) { }
    public void setExt(Map<String,Object> p0) { }
    public void setLocalExt(HashMap<Object,Object> p0) { }
    public void setUtags(HashMap<Object,Object> p0) { }
}
