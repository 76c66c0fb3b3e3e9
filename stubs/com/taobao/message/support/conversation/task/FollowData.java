// Stand-in for the message SDK class com.taobao.message.support.conversation.task.FollowData (outside code, not in the tree):
// the data of a follow task: the node and whether it is to be followed.
package com.taobao.message.support.conversation.task;

import com.taobao.message.tree.task.BaseTreeData;

public class FollowData extends BaseTreeData {
    private final boolean mFollow;

    public FollowData(String treeId, String targetNodeId, boolean follow) {
        super(treeId, targetNodeId);
        this.mFollow = follow;
    }

    public boolean isFollow() { return mFollow; }
}
