// Stand-in for the message SDK class com.taobao.message.tree.task.RemoveNodeData (outside code, not in the tree):
// the data of the task that removes a node from a tree.
package com.taobao.message.tree.task;

public class RemoveNodeData extends BaseTreeData {
    public RemoveNodeData() {
    }

    public RemoveNodeData(String treeId, String targetNodeId) {
        super(treeId, targetNodeId);
    }
}
