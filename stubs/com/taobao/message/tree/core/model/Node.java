// Stand-in for the message SDK class com.taobao.message.tree.core.model.Node (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.tree.core.model;

public class Node {
    public Object getNodeId() { return null; }
    public String getParentId() { return null; }
    public String getType() { return null; }
    public String getUniqueKey() { return null; }
}
