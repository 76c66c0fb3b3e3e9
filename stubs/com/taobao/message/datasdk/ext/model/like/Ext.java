// Stand-in for the message SDK class com.taobao.message.datasdk.ext.model.like.Ext (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.ext.model.like;

public class Ext {
    public String likeUserId;
    public String likeUserName;
    public String srcMsgId;
    public String srcMsgUserId;
    public String srcMsgUserName;
    public String srcMsgType;
    public String tag;
    public String mergeDataObject;
    public String tarId;
}
