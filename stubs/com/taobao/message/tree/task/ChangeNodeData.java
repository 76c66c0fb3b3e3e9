// Stand-in for the message SDK class com.taobao.message.tree.task.ChangeNodeData (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.tree.task;

public class ChangeNodeData {
    public ChangeNodeData() {
    }
    public ChangeNodeData(String p0, String p1) {
    }
    private Object mObject;
    public void setObject(Object p0) { this.mObject = p0; }
}
