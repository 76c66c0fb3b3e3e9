// Stand-in for the message SDK class com.taobao.message.container.tool.node.MonitorNode (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.container.tool.node;

public class MonitorNode {
    public MonitorNode() {
    }
    public MonitorNode(Object p0, Object p1, long p2, Object p3) {
    }
    public void onPause() { }
    public void onResume() { }
    public interface OnListRoots {
    }
}
