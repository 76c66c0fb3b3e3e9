// Stand-in for the message SDK class com.taobao.message.search.engine.module.MessageFts (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.search.engine.module;

public class MessageFts {
    private String mSenderTargetType;
    private String mSenderId;
    private Object mExtMap;
    private Object mSearchText;
    public Object getExtMap() { return mExtMap; }
    public Object getSearchText() { return mSearchText; }
    public String getSenderId() { return mSenderId; }
    public String getSenderTargetType() { return mSenderTargetType; }
    public void putExtValue(String p0, String p1) { }
}
