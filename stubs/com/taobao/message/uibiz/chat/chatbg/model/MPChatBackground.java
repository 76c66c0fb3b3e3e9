// Stand-in for the message SDK class com.taobao.message.uibiz.chat.chatbg.model.MPChatBackground (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.uibiz.chat.chatbg.model;

public class MPChatBackground {
    public String getBackImageUrl() { return null; }
    public Object getBackgroundColor() { return null; }
    public Object getForeImageUrl() { return null; }
    public String getIdentifierType() { return null; }
    public long getIntervalTime() { return 0L; }
    public long getLastUpdateTime() { return 0L; }
    public String getTargetId() { return null; }
    public void setBackImageUrl(String p0) { }
    public void setBackgroundColor(int p0) { }
    public void setForeImageUrl(String p0) { }
    public void setIdentifierType(String p0) { }
    public void setIntervalTime(long p0) { }
    public void setLastUpdateTime(long p0) { }
    public void setTargetId(String p0) { }
}
