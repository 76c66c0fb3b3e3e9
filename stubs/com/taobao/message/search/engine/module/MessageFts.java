// Stand-in for the message SDK class com.taobao.message.search.engine.module.MessageFts (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.search.engine.module;

public class MessageFts {
    public Object getExtMap() { return null; }
    public Object getSearchText() { return null; }
    public String getSenderId() { return null; }
    public String getSenderTargetType() { return null; }
    public void putExtValue(String p0, String p1) { }
}
