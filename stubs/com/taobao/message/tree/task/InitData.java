// Stand-in for the message SDK class com.taobao.message.tree.task.InitData (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.tree.task;

public class InitData {
    public InitData() {
    }
    public InitData(String p0) {
    }
    private String mTreeId;
    public String getTreeId() { return mTreeId; }
}
