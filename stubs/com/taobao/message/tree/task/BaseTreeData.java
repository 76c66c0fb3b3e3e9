// Stand-in for the message SDK class com.taobao.message.tree.task.BaseTreeData (outside code, not in the tree):
// the data of a tree task: the tree and the node it is about.
package com.taobao.message.tree.task;

public class BaseTreeData {
    private String mTreeId;
    private String mTargetNodeId;

    public BaseTreeData() {
    }

    public BaseTreeData(String treeId, String targetNodeId) {
        this.mTreeId = treeId;
        this.mTargetNodeId = targetNodeId;
    }

    public String getTargetNodeId() { return mTargetNodeId; }
    public String getTreeId() { return mTreeId; }
}
