// Stand-in for the message SDK class com.taobao.message.tree.task.BaseTreeData (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.tree.task;

public class BaseTreeData {
    public BaseTreeData() {
    }
    public BaseTreeData(String p0, String p1) {
    }
    private String mTreeId;
    private String mTargetNodeId;
    public String getTargetNodeId() { return mTargetNodeId; }
    public String getTreeId() { return mTreeId; }
}
