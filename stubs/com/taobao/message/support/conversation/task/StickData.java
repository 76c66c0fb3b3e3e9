// Stand-in for the message SDK class com.taobao.message.support.conversation.task.StickData (outside code, not in the tree):
// the data of a stick-to-top task: the node and whether it is to be stuck or unstuck.
package com.taobao.message.support.conversation.task;

import com.taobao.message.tree.task.BaseTreeData;

public class StickData extends BaseTreeData {
    private final boolean mStick;

    public StickData(String treeId, String targetNodeId, boolean stick) {
        super(treeId, targetNodeId);
        this.mStick = stick;
    }

    public boolean isStick() { return mStick; }
}
