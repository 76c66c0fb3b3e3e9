// Stand-in for the message SDK class com.taobao.message.datasdk.facade.model.ConversationViewMap (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.facade.model;

import java.util.Map;

public class ConversationViewMap {
    public String getAvatarURL() { return null; }
    public Object getBizType() { return null; }
    public String getConvCode() { return null; }
    public String getConversationName() { return null; }
    public Object getCvsType() { return null; }
    public Object getEntityType() { return null; }
    public Map getExtMap() { return null; }
    public Object getGroupExtMap() { return null; }
    public Object getIdentityType() { return null; }
    public String getLastMsgId() { return null; }
    public long getLastMsgTime() { return 0L; }
    public Object getProfileExtMap() { return null; }
    public Object getSearchTag() { return null; }
    public Object getTargetId() { return null; }
    public Object getTargetType() { return null; }
    public void setAvatarURL(String p0) { }
    public void setBizType(Object p0) { }
    public void setConvCode(Object p0) { }
    public void setConversationName(String p0) { }
    public void setCvsType(String p0) { }
    public void setEntityType(Object p0) { }
    public void setExtMap(Object p0) { }
    public void setGroupExtMap(Object p0) { }
    public void setGroupExtMap(Map p0) { }
    public void setIdentityType(Object p0) { }
    public void setIdentityType(String p0) { }
    public void setLastMsgId(Object p0) { }
    public void setLastMsgTime(Object p0) { }
    public void setProfileExtMap(Object p0) { }
    public void setProfileExtMap(Map p0) { }
    public void setSearchTag(Object p0) { }
    public void setTargetId(Object p0) { }
    public void setTargetType(Object p0) { }
    public void setExtMap(Map<String,Object> p0) { }
}
