// Stand-in for the message SDK class com.taobao.message.tree.task.AddNodeData (outside code, not in the tree):
// the data of the task that adds a node to a tree.
package com.taobao.message.tree.task;

import com.taobao.message.tree.core.model.ContentNode;

public class AddNodeData extends BaseTreeData {
    private ContentNode mNode;

    public AddNodeData() {
    }

    public AddNodeData(String treeId, ContentNode node) {
        super(treeId, null);
        this.mNode = node;
    }

    public ContentNode getNode() { return mNode; }
}
