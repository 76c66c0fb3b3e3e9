// Stand-in for the message SDK class com.taobao.message.tree.task.Task (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.tree.task;

import com.taobao.message.support.conversation.task.FollowData;
import com.taobao.message.support.conversation.task.StickData;

public class Task<T> {
    public Task() {
    }
    public Task(Object p0, BaseTreeData p1) {
    }
    public Task(int p0, BaseTreeData p1) {
    }
    public Task(int p0, StickData p1) {
    }
    private Object mType;
    private FollowData mData;
    public FollowData getData() { return mData; }
    public Object getType() { return mType; }
}
