// Stand-in for the message SDK class com.taobao.message.tree.core.NodeAdapterManager (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.tree.core;

public class NodeAdapterManager {
    public NodeAdapter getNodeDataAdapter(String p0) { return null; }
    public void registerNodeAdapter(String p0, Object p1) { }
}
