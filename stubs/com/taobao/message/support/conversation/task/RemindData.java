// Stand-in for the message SDK class com.taobao.message.support.conversation.task.RemindData (outside code, not in the tree):
// the data of a remind task: the node and the remind type to set on its conversation.
package com.taobao.message.support.conversation.task;

import com.taobao.message.tree.task.BaseTreeData;

public class RemindData extends BaseTreeData {
    private final int mRemindType;

    public RemindData(String treeId, String targetNodeId, int remindType) {
        super(treeId, targetNodeId);
        this.mRemindType = remindType;
    }

    public int getRemindType() { return mRemindType; }
}
