// Stand-in for the message SDK class com.taobao.message.db.model.ConversationViewMapPo (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.db.model;

import java.util.Map;

public class ConversationViewMapPo {
    public ConversationViewMapPo() {
    }
    public ConversationViewMapPo(Long p0, Object p1, Object p2, Object p3, Object p4, Object p5, Object p6, long p7, Object p8, Object p9, Object p10, Object p11, Object p12, Object p13, Object p14, Object p15, Object p16, Object p17) {
    }
    private String mConversationName;
    private String mBizType;
    private String mConvCode;
    private String mTargetType;
    private Map<String,Object> mExtMap;
    private Map<String,String> mGroupExtMap;
    private Map<String,String> mProfileExtMap;
    private String mSearchTag;
    private String mIdentityType;
    private String mCvsType;
    private long mLastMessageTime;
    private String mLastMsgId;
    private String mEntityType;
    private String mAvatarURL;
    private String mTargetId;
    private Long mId;
    private String mSpells;
    private String mPingYin;
    public String getAvatarURL() { return mAvatarURL; }
    public String getBizType() { return mBizType; }
    public String getConvCode() { return mConvCode; }
    public String getConversationName() { return mConversationName; }
    public String getCvsType() { return mCvsType; }
    public String getEntityType() { return mEntityType; }
    public Map<String,Object> getExtMap() { return mExtMap; }
    public Map<String,String> getGroupExtMap() { return mGroupExtMap; }
    public Long getId() { return mId; }
    public String getIdentityType() { return mIdentityType; }
    public long getLastMessageTime() { return mLastMessageTime; }
    public String getLastMsgId() { return mLastMsgId; }
    public String getPingYin() { return mPingYin; }
    public Map<String,String> getProfileExtMap() { return mProfileExtMap; }
    public String getSearchTag() { return mSearchTag; }
    public String getSpells() { return mSpells; }
    public String getTargetId() { return mTargetId; }
    public String getTargetType() { return mTargetType; }
    public void setAvatarURL(Object p0) { Object v = p0; if (v instanceof String) { this.mAvatarURL = (String) v; } }
    public void setBizType(Object p0) { Object v = p0; if (v instanceof String) { this.mBizType = (String) v; } }
    public void setConvCode(Object p0) { Object v = p0; if (v instanceof String) { this.mConvCode = (String) v; } }
    public void setConversationName(Object p0) { Object v = p0; if (v instanceof String) { this.mConversationName = (String) v; } }
    public void setCvsType(Object p0) { Object v = p0; if (v instanceof String) { this.mCvsType = (String) v; } }
    public void setEntityType(Object p0) { Object v = p0; if (v instanceof String) { this.mEntityType = (String) v; } }
    public void setExtMap(Object p0) { Object v = p0; if (v instanceof Map) { this.mExtMap = (Map<String,Object>) v; } }
    public void setGroupExtMap(Object p0) { Object v = p0; if (v instanceof Map) { this.mGroupExtMap = (Map<String,String>) v; } }
    public void setId(Long p0) { this.mId = p0; }
    public void setId(long p0) { }
    public void setIdentityType(Object p0) { Object v = p0; if (v instanceof String) { this.mIdentityType = (String) v; } }
    public void setLastMessageTime(long p0) { this.mLastMessageTime = p0; }
    public void setLastMsgId(Object p0) { Object v = p0; if (v instanceof String) { this.mLastMsgId = (String) v; } }
    public void setPingYin(Object p0) { Object v = p0; if (v instanceof String) { this.mPingYin = (String) v; } }
    public void setProfileExtMap(Object p0) { Object v = p0; if (v instanceof Map) { this.mProfileExtMap = (Map<String,String>) v; } }
    public void setSearchTag(Object p0) { Object v = p0; if (v instanceof String) { this.mSearchTag = (String) v; } }
    public void setSpells(Object p0) { Object v = p0; if (v instanceof String) { this.mSpells = (String) v; } }
    public void setTargetId(Object p0) { Object v = p0; if (v instanceof String) { this.mTargetId = (String) v; } }
    public void setTargetType(Object p0) { Object v = p0; if (v instanceof String) { this.mTargetType = (String) v; } }
}
