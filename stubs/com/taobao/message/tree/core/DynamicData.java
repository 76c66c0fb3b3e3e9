// Stand-in for the message SDK class com.taobao.message.tree.core.DynamicData (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.tree.core;

import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;

public class DynamicData {
    public DynamicData() {
    }
    public DynamicData(String p0, String p1, Conversation p2) {
    }
    private String mUniqueKey;
    private Object mObject;
    private Object mType;
    public Object getObject() { return mObject; }
    public Object getType() { return mType; }
    public String getUniqueKey() { return mUniqueKey; }
}
