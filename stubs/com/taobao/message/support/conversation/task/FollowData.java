// Stand-in for the message SDK class com.taobao.message.support.conversation.task.FollowData (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.support.conversation.task;

public class FollowData {
    public FollowData() {
    }
    public FollowData(String p0, Object p1, Object p2) {
    }
    public int getRemindType() { return 0; }
    public String getTargetNodeId() { return null; }
    public String getTreeId() { return null; }
    public Object isFollow() { return null; }
    public boolean isStick() { return false; }
}
