// Stand-in for the message SDK class com.taobao.message.tree.task.transformer.model.NodeChanged (outside code, not in the tree):
// what a change of the tree touched: the nodes changed, removed and added, and the path of nodes to them.
package com.taobao.message.tree.task.transformer.model;

import com.taobao.message.tree.core.model.ContentNode;

import java.util.List;

public class NodeChanged {
    private List<ContentNode> mChangedNodeList;
    private List<ContentNode> mRemoveNodeList;
    private List<ContentNode> mNewNodeList;
    private List<ContentNode> mPath;

    public List<ContentNode> getChangedNodeList() { return mChangedNodeList; }
    public void setChangedNodeList(List<ContentNode> list) { this.mChangedNodeList = list; }
    public List<ContentNode> getRemoveNodeList() { return mRemoveNodeList; }
    public void setRemoveNodeList(List<ContentNode> list) { this.mRemoveNodeList = list; }
    public List<ContentNode> getNewNodeList() { return mNewNodeList; }
    public void setNewNodeList(List<ContentNode> list) { this.mNewNodeList = list; }
    public List<ContentNode> getPath() { return mPath; }
    public void setPath(List<ContentNode> path) { this.mPath = path; }
}
