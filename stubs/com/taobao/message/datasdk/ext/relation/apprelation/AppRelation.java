// Stand-in for the message SDK class com.taobao.message.datasdk.ext.relation.apprelation.AppRelation (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.ext.relation.apprelation;

public class AppRelation {
    public String getAppId() { return null; }
    public String getGroupType() { return null; }
    public void setAppId(String p0) { }
    public void setGroupType(String p0) { }
    public void setStatus(int p0) { }
}
