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
    private String mTreeId;
    private List<DynamicData> mList;
    public Object getList() { return mList; }
    public String getTreeId() { return mTreeId; }
    public void setList(Object p0) { Object v = p0; if (v instanceof List) { this.mList = (List<DynamicData>) v; } }
    public void setList(List<DynamicData> p0) { this.mList = p0; }
}
