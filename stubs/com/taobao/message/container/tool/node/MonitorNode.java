// Stand-in for the message SDK class com.taobao.message.container.tool.node.MonitorNode (outside code, not in the tree):
// a debug-only event node of the container (it handles no events here); only the members that the app's files use.
package com.taobao.message.container.tool.node;

public class MonitorNode extends com.taobao.message.container.common.event.EventProcessor {
    public MonitorNode() {
    }
    public MonitorNode(Object p0, Object p1, long p2, Object p3) {
    }
    public void onPause() { }
    public void onResume() { }
    public interface OnListRoots {
    }
}
