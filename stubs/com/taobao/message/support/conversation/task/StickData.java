// Stand-in for the message SDK class com.taobao.message.support.conversation.task.StickData (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.support.conversation.task;

public class StickData {
    public StickData() {
    }
    public StickData(String p0, String p1, boolean p2) {
    }
    private boolean mStick;
    private Object mTargetNodeId;
    private Object mTreeId;
    public Object getTargetNodeId() { return mTargetNodeId; }
    public Object getTreeId() { return mTreeId; }
    public boolean isStick() { return mStick; }
}
