// Stand-in for the message SDK class com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.messagesdkwrapper.messagesdk.msg.model;

import java.util.HashMap;
import java.util.Map;

public class Conversation {
    private String mConversationCode;
    private String mChannelType;
    private int mStatus;
    private int mRemindType;
    private int mPosition;
    private Map<String,Object> mExt;
    private long mOrderTime;
    private ConversationContent mConversationContent;
    private ConversationIdentifier mConversationIdentifier;
    private HashMap<Object,Object> mUtags;
    private Map mLocalExt;
    private Map mViewMap;
    private long mModifyTime;
    public String getChannelType() { return mChannelType; }
    public String getConversationCode() { return mConversationCode; }
    public ConversationContent getConversationContent() { return mConversationContent; }
    public ConversationIdentifier getConversationIdentifier() { return mConversationIdentifier; }
    public Map<String,Object> getExt() { return mExt; }
    public Map getLocalExt() { return mLocalExt; }
    public long getModifyTime() { return mModifyTime; }
    public long getOrderTime() { return mOrderTime; }
    public int getPosition() { return mPosition; }
    public int getRemindType() { return mRemindType; }
    public int getStatus() { return mStatus; }
    public Object getUtags() { return mUtags; }
    public Map getViewMap() { return mViewMap; }
    public void setChannelType(String p0) { this.mChannelType = p0; }
    public void setConversationCode(String p0) { this.mConversationCode = p0; }
    public void setConversationContent(ConversationContent p0) { this.mConversationContent = p0; }
    public void setConversationIdentifier(ConversationIdentifier p0) { this.mConversationIdentifier = p0; }
    public void setExt(Object p0) { Object v = p0; if (v instanceof Map) { this.mExt = (Map<String,Object>) v; } }
    public void setLocalExt(Object p0) { Object v = p0; if (v instanceof Map) { this.mLocalExt = (Map) v; } }
    public void setOrderTime(long p0) { this.mOrderTime = p0; }
    public void setPosition(int p0) { this.mPosition = p0; }
    public void setRemindType(int p0) { this.mRemindType = p0; }
    public void setStatus(int p0) { this.mStatus = p0; }
    public void setUtags(Object p0) { Object v = p0; if (v instanceof HashMap) { this.mUtags = (HashMap<Object,Object>) v; } }
    public void setViewMapValue(String p0, Object p1) { }
    public void setViewMapValue(String p0, String p1) { }
    public void setViewMapValue(String p0, boolean p1) { }
    public void setViewMapValue(String p0, int p1) { }
    public void setExt(HashMap<Object,Object> p0) { Object v = p0; if (v instanceof Map) { this.mExt = (Map<String,Object>) v; } }
    public void setExt(Map<String,Object> p0) { this.mExt = p0; }
    public void setLocalExt(HashMap<Object,Object> p0) { Object v = p0; if (v instanceof Map) { this.mLocalExt = (Map) v; } }
    public void setUtags(HashMap<Object,Object> p0) { this.mUtags = p0; }
}
