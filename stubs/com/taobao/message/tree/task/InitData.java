// Stand-in for the message SDK class com.taobao.message.tree.task.InitData (outside code, not in the tree):
// the data of the task that builds a tree: the tree's id.
package com.taobao.message.tree.task;

public class InitData extends BaseTreeData {
    public InitData() {
    }

    public InitData(String treeId) {
        super(treeId, null);
    }
}
