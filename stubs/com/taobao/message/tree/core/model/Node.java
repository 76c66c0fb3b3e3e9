// Stand-in for the message SDK class com.taobao.message.tree.core.model.Node (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.tree.core.model;

public class Node {
    private String mUniqueKey;
    private String mType;
    private Object mNodeId;
    private String mParentId;
    public Object getNodeId() { return mNodeId; }
    public String getParentId() { return mParentId; }
    public String getType() { return mType; }
    public String getUniqueKey() { return mUniqueKey; }
}
