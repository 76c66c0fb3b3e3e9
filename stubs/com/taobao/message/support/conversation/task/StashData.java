// Stand-in for the message SDK class com.taobao.message.support.conversation.task.StashData (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.support.conversation.task;

public class StashData {
    private boolean mTargetNodeId;
    private Object mStashData;
    public Object getStashData() { return mStashData; }
    public boolean getTargetNodeId() { return mTargetNodeId; }
}
