// Stand-in for the message SDK class com.taobao.message.tree.task.ListBySQLData (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.tree.task;

public class ListBySQLData {
    public ListBySQLData() {
    }
    public ListBySQLData(String p0, String p1) {
    }
    private String mTreeId;
    private String mSql;
    public String getSql() { return mSql; }
    public String getTreeId() { return mTreeId; }
}
