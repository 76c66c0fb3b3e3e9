// Stand-in for the message SDK class com.taobao.message.datasdk.ext.relation.network.AddFriendRequest (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.ext.relation.network;

public class AddFriendRequest {
    public Object contactName;
    public Object flagType;
    public Object friendFlag;
    public Object requestRemark;
    public Object toRequestMap() { return null; }
}
