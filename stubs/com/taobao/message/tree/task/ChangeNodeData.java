// Stand-in for the message SDK class com.taobao.message.tree.task.ChangeNodeData (outside code, not in the tree):
// the data of the task that changes the object held by a node of a tree.
package com.taobao.message.tree.task;

public class ChangeNodeData extends BaseTreeData {
    private Object mObject;

    public ChangeNodeData() {
    }

    public ChangeNodeData(String treeId, String targetNodeId) {
        super(treeId, targetNodeId);
    }

    public Object getObject() { return mObject; }
    public void setObject(Object object) { this.mObject = object; }
}
