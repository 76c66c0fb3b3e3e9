// Stand-in for the message SDK class com.taobao.message.datasdk.facade.model.ConversationViewMap (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.facade.model;

import java.util.Map;

public class ConversationViewMap {
    private String mTargetId;
    private String mBizType;
    private String mTargetType;
    private String mAvatarURL;
    private String mConversationName;
    private String mConvCode;
    private long mLastMsgTime;
    private String mLastMsgId;
    private Object mSearchTag;
    private String mIdentityType;
    private String mCvsType;
    private Map mExtMap;
    private Map mProfileExtMap;
    private Map mGroupExtMap;
    private Object mEntityType;
    public String getAvatarURL() { return mAvatarURL; }
    public String getBizType() { return mBizType; }
    public String getConvCode() { return mConvCode; }
    public String getConversationName() { return mConversationName; }
    public Object getCvsType() { return mCvsType; }
    public Object getEntityType() { return mEntityType; }
    public Map getExtMap() { return mExtMap; }
    public Object getGroupExtMap() { return mGroupExtMap; }
    public Object getIdentityType() { return mIdentityType; }
    public String getLastMsgId() { return mLastMsgId; }
    public long getLastMsgTime() { return mLastMsgTime; }
    public Object getProfileExtMap() { return mProfileExtMap; }
    public Object getSearchTag() { return mSearchTag; }
    public String getTargetId() { return mTargetId; }
    public String getTargetType() { return mTargetType; }
    public void setAvatarURL(String p0) { this.mAvatarURL = p0; }
    public void setBizType(Object p0) { this.mBizType = p0 == null ? null : String.valueOf(p0); }
    public void setConvCode(Object p0) { Object v = p0; if (v instanceof String) { this.mConvCode = (String) v; } }
    public void setConversationName(String p0) { this.mConversationName = p0; }
    public void setCvsType(String p0) { this.mCvsType = p0; }
    public void setEntityType(Object p0) { this.mEntityType = p0; }
    public void setExtMap(Object p0) { Object v = p0; if (v instanceof Map) { this.mExtMap = (Map) v; } }
    public void setGroupExtMap(Object p0) { Object v = p0; if (v instanceof Map) { this.mGroupExtMap = (Map) v; } }
    public void setGroupExtMap(Map p0) { this.mGroupExtMap = p0; }
    public void setIdentityType(Object p0) { Object v = p0; if (v instanceof String) { this.mIdentityType = (String) v; } }
    public void setIdentityType(String p0) { this.mIdentityType = p0; }
    public void setLastMsgId(Object p0) { Object v = p0; if (v instanceof String) { this.mLastMsgId = (String) v; } }
    public void setLastMsgTime(Object p0) { if (p0 instanceof Number) { this.mLastMsgTime = ((Number) p0).longValue(); } }
    public void setProfileExtMap(Object p0) { Object v = p0; if (v instanceof Map) { this.mProfileExtMap = (Map) v; } }
    public void setProfileExtMap(Map p0) { this.mProfileExtMap = p0; }
    public void setSearchTag(Object p0) { this.mSearchTag = p0; }
    public void setTargetId(Object p0) { this.mTargetId = p0 == null ? null : String.valueOf(p0); }
    public void setTargetType(Object p0) { this.mTargetType = p0 == null ? null : String.valueOf(p0); }
    public void setExtMap(Map<String,Object> p0) { Object v = p0; if (v instanceof Map) { this.mExtMap = (Map) v; } }
}
