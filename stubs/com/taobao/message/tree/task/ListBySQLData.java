// Stand-in for the message SDK class com.taobao.message.tree.task.ListBySQLData (outside code, not in the tree):
// the data of the task that lists the nodes of a tree that an SQL query selects.
package com.taobao.message.tree.task;

public class ListBySQLData extends BaseTreeData {
    private String mSql;

    public ListBySQLData() {
    }

    public ListBySQLData(String treeId, String sql) {
        super(treeId, null);
        this.mSql = sql;
    }

    public String getSql() { return mSql; }
}
