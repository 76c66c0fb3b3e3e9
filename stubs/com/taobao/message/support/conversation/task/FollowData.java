// Stand-in for the message SDK class com.taobao.message.support.conversation.task.FollowData (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.support.conversation.task;

public class FollowData {
    public FollowData() {
    }
    public FollowData(String p0, Object p1, Object p2) {
    }
    private Object mFollow;
    private String mTargetNodeId;
    private String mTreeId;
    private int mRemindType;
    private boolean mStick;
    public int getRemindType() { return mRemindType; }
    public String getTargetNodeId() { return mTargetNodeId; }
    public String getTreeId() { return mTreeId; }
    public Object isFollow() { return mFollow; }
    public boolean isStick() { return mStick; }
}
