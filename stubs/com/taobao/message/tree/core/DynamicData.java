// Stand-in for the message SDK class com.taobao.message.tree.core.DynamicData (outside code, not in the tree):
// one data object of a tree's source (a conversation, ...) with its unique key and node type, from which a node is made.
package com.taobao.message.tree.core;

public class DynamicData {
    private String mUniqueKey;
    private String mType;
    private Object mObject;

    public DynamicData() {
    }

    public DynamicData(String uniqueKey, String type, Object object) {
        this.mUniqueKey = uniqueKey;
        this.mType = type;
        this.mObject = object;
    }

    public Object getObject() { return mObject; }
    public String getType() { return mType; }
    public String getUniqueKey() { return mUniqueKey; }
}
