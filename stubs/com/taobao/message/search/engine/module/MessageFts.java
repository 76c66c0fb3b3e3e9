// Stand-in for the message SDK class com.taobao.message.search.engine.module.MessageFts (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.search.engine.module;

import java.util.HashMap;
import java.util.Map;

public class MessageFts {
    private String mSenderTargetType;
    private String mSenderId;
    private Map<String, Object> mExtMap = new HashMap<>();
    private Object mSearchText;
    public Map<String, Object> getExtMap() { return mExtMap; }
    public Object getSearchText() { return mSearchText; }
    public String getSenderId() { return mSenderId; }
    public String getSenderTargetType() { return mSenderTargetType; }
    public void putExtValue(String p0, String p1) { mExtMap.put(p0, p1); }
}
