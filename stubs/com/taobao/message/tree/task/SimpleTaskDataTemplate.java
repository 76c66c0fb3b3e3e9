// Stand-in for the message SDK class com.taobao.message.tree.task.SimpleTaskDataTemplate (outside code, not in the tree):
// the task data of a custom task that needs no more than the tree and the node it runs on.
package com.taobao.message.tree.task;

public class SimpleTaskDataTemplate implements TreeDataTemplate {
    @Override
    public BaseTreeData make(String treeId, String nodeId) {
        return new BaseTreeData(treeId, nodeId);
    }
}
