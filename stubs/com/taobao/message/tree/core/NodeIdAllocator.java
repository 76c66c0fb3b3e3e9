// Stand-in for the message SDK class com.taobao.message.tree.core.NodeIdAllocator (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.tree.core;

public class NodeIdAllocator {
    public String requestId(Object p0) { return null; }
}
