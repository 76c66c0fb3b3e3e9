// Stand-in for the message SDK class com.taobao.message.tree.task.RefreshTreeData (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.tree.task;

import com.taobao.message.tree.core.DynamicData;
import java.util.List;

public class RefreshTreeData {
    public RefreshTreeData() {
    }
    public RefreshTreeData(Object p0, Object p1) {
    }
    public Object getList() { return null; }
    public String getTreeId() { return null; }
    public void setList(Object p0) { }
    public void setList(List<DynamicData> p0) { }
}
