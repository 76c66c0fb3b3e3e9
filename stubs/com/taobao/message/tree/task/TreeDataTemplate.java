// Stand-in for the message SDK interface com.taobao.message.tree.task.TreeDataTemplate (outside code, not in the tree):
// makes the data of a custom tree task for the node it runs on.
package com.taobao.message.tree.task;

public interface TreeDataTemplate {
    BaseTreeData make(String treeId, String nodeId);
}
