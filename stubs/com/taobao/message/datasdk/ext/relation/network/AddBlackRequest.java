// Stand-in for the message SDK class com.taobao.message.datasdk.ext.relation.network.AddBlackRequest (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.ext.relation.network;

public class AddBlackRequest {
    public Object map;
    public Object targetUserId;
    public Object toRequestMap() { return null; }
}
