// Stand-in for the message SDK class com.taobao.message.datasdk.ext.relation.network.AcceptFriendRequest (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.ext.relation.network;

public class AcceptFriendRequest {
    public Object channel;
    public Object feedId;
    public Object operation;
    public Object shareUserId;
    public Object toRequestMap() { return null; }
}
