// Stand-in for the message SDK class com.taobao.message.tree.task.ListData (outside code, not in the tree):
// the data of the task that lists the children of a node of a tree (or the whole tree when no node is given).
package com.taobao.message.tree.task;

public class ListData extends BaseTreeData {
    public ListData() {
    }

    public ListData(String treeId, String targetNodeId) {
        super(treeId, targetNodeId);
    }
}
