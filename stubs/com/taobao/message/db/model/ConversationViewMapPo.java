// Stand-in for the message SDK class com.taobao.message.db.model.ConversationViewMapPo (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.db.model;

import java.util.Map;

public class ConversationViewMapPo {
    public ConversationViewMapPo() {
    }
    public ConversationViewMapPo(Long p0, Object p1, Object p2, Object p3, Object p4, Object p5, Object p6, long p7, Object p8, Object p9, Object p10, Object p11, Object p12, Object p13, Object p14, Object p15, Object p16, Object p17) {
    }
    public String getAvatarURL() { return null; }
    public String getBizType() { return null; }
    public String getConvCode() { return null; }
    public String getConversationName() { return null; }
    public String getCvsType() { return null; }
    public String getEntityType() { return null; }
    public Map<String,Object> getExtMap() { return null; }
    public Map<String,String> getGroupExtMap() { return null; }
    public Long getId() { return null; }
    public String getIdentityType() { return null; }
    public long getLastMessageTime() { return 0L; }
    public String getLastMsgId() { return null; }
    public String getPingYin() { return null; }
    public Map<String,String> getProfileExtMap() { return null; }
    public String getSearchTag() { return null; }
    public String getSpells() { return null; }
    public String getTargetId() { return null; }
    public String getTargetType() { return null; }
    public void setAvatarURL(Object p0) { }
    public void setBizType(Object p0) { }
    public void setConvCode(Object p0) { }
    public void setConversationName(Object p0) { }
    public void setCvsType(Object p0) { }
    public void setEntityType(Object p0) { }
    public void setExtMap(Object p0) { }
    public void setGroupExtMap(Object p0) { }
    public void setId(Long p0) { }
    public void setId(long p0) { }
    public void setIdentityType(Object p0) { }
    public void setLastMessageTime(long p0) { }
    public void setLastMsgId(Object p0) { }
    public void setPingYin(Object p0) { }
    public void setProfileExtMap(Object p0) { }
    public void setSearchTag(Object p0) { }
    public void setSpells(Object p0) { }
    public void setTargetId(Object p0) { }
    public void setTargetType(Object p0) { }
}
