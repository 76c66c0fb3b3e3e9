// Stand-in for the message SDK class com.taobao.message.tree.task.RefreshTreeData (outside code, not in the tree):
// the data of the task that rebuilds a tree from the dynamic data of its sources.
package com.taobao.message.tree.task;

import com.taobao.message.tree.core.DynamicData;
import java.util.List;

public class RefreshTreeData extends BaseTreeData {
    private List<DynamicData> mList;

    public RefreshTreeData() {
    }

    public RefreshTreeData(String treeId, List<DynamicData> list) {
        super(treeId, null);
        this.mList = list;
    }

    public List<DynamicData> getList() { return mList; }
    public void setList(List<DynamicData> list) { this.mList = list; }
}
