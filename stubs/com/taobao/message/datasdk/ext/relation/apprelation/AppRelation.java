// Stand-in for the message SDK class com.taobao.message.datasdk.ext.relation.apprelation.AppRelation (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.ext.relation.apprelation;

public class AppRelation {
    private String mAppId;
    private int mStatus;
    private String mGroupType;
    public String getAppId() { return mAppId; }
    public String getGroupType() { return mGroupType; }
    public void setAppId(String p0) { this.mAppId = p0; }
    public void setGroupType(String p0) { this.mGroupType = p0; }
    public void setStatus(int p0) { this.mStatus = p0; }
    public int getStatus() { return mStatus; }
}
