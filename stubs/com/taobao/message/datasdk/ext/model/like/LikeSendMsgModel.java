// Stand-in for the message SDK class com.taobao.message.datasdk.ext.model.like.LikeSendMsgModel (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.ext.model.like;

public class LikeSendMsgModel {
    public Content content;
    public Ext ext;
    public String summary;
    public String templateId;
}
