// Stand-in for the message SDK class com.taobao.message.uibiz.chat.chatbg.model.MPChatBackground (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.uibiz.chat.chatbg.model;

public class MPChatBackground {
    private String mIdentifierType;
    private String mBackImageUrl;
    private String mTargetId;
    private long mIntervalTime;
    private long mLastUpdateTime;
    private String mForeImageUrl;
    private int mBackgroundColor;
    public String getBackImageUrl() { return mBackImageUrl; }
    public int getBackgroundColor() { return mBackgroundColor; }
    public String getForeImageUrl() { return mForeImageUrl; }
    public String getIdentifierType() { return mIdentifierType; }
    public long getIntervalTime() { return mIntervalTime; }
    public long getLastUpdateTime() { return mLastUpdateTime; }
    public String getTargetId() { return mTargetId; }
    public void setBackImageUrl(String p0) { this.mBackImageUrl = p0; }
    public void setBackgroundColor(int p0) { this.mBackgroundColor = p0; }
    public void setForeImageUrl(String p0) { this.mForeImageUrl = p0; }
    public void setIdentifierType(String p0) { this.mIdentifierType = p0; }
    public void setIntervalTime(long p0) { this.mIntervalTime = p0; }
    public void setLastUpdateTime(long p0) { this.mLastUpdateTime = p0; }
    public void setTargetId(String p0) { this.mTargetId = p0; }
}
