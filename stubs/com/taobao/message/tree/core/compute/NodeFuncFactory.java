// Stand-in for the message SDK class com.taobao.message.tree.core.compute.NodeFuncFactory (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.tree.core.compute;

import com.taobao.message.tree.core.model.ContentNode;

public class NodeFuncFactory {
    public Function<ContentNode,Boolean> getFunction(Object p0) { return null; }
    public void registerFunc(String p0, Object p1) { }
}
