// Stand-in for the message SDK class com.taobao.message.support.conversation.task.ReadData (outside code, not in the tree):
// the data of the task that marks a conversation node of a tree read.
package com.taobao.message.support.conversation.task;

import com.taobao.message.tree.task.BaseTreeData;

public class ReadData extends BaseTreeData {
    public ReadData() {
    }

    public ReadData(String treeId, String targetNodeId) {
        super(treeId, targetNodeId);
    }
}
