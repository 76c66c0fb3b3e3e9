// Stand-in for the message SDK class com.taobao.message.tree.core.model.Node (outside code, not in the tree):
// a node of the conversation tree: its id, its parent's id, its type and its unique key.
package com.taobao.message.tree.core.model;

public class Node {
    protected String mNodeId;
    protected String mParentId;
    protected String mType;
    protected String mUniqueKey;

    public String getNodeId() { return mNodeId; }
    public void setNodeId(String nodeId) { this.mNodeId = nodeId; }
    public String getParentId() { return mParentId; }
    public void setParentId(String parentId) { this.mParentId = parentId; }
    public String getType() { return mType; }
    public void setType(String type) { this.mType = type; }
    public String getUniqueKey() { return mUniqueKey; }
    public void setUniqueKey(String uniqueKey) { this.mUniqueKey = uniqueKey; }
}
