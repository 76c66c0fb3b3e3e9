// Stand-in for the message SDK class com.taobao.message.support.conversation.task.StickData (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.support.conversation.task;

public class StickData {
    public StickData() {
    }
    public StickData(String p0, String p1, boolean p2) {
    }
    public Object getTargetNodeId() { return null; }
    public Object getTreeId() { return null; }
    public boolean isStick() { return false; }
}
