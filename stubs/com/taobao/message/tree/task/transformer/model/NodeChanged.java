// Stand-in for the message SDK class com.taobao.message.tree.task.transformer.model.NodeChanged (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.tree.task.transformer.model;

import com.taobao.message.tree.core.model.ContentNode;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class NodeChanged {
    private Collection mChangedNodeList;
    private Collection mRemoveNodeList;
    private Collection mNewNodeList;
    private List<ContentNode> mPath;
    public Collection getChangedNodeList() { return mChangedNodeList; }
    public Collection getNewNodeList() { return mNewNodeList; }
    public List<ContentNode> getPath() { return mPath; }
    public Collection getRemoveNodeList() { return mRemoveNodeList; }
    public void setChangedNodeList(Object p0) { Object v = p0; if (v instanceof Collection) { this.mChangedNodeList = (Collection) v; } }
    public void setNewNodeList(Object p0) { Object v = p0; if (v instanceof Collection) { this.mNewNodeList = (Collection) v; } }
    public void setPath(Object p0) { Object v = p0; if (v instanceof List) { this.mPath = (List<ContentNode>) v; } }
    public void setRemoveNodeList(Object p0) { Object v = p0; if (v instanceof Collection) { this.mRemoveNodeList = (Collection) v; } }
    public void setChangedNodeList(List<ContentNode> p0) { Object v = p0; if (v instanceof Collection) { this.mChangedNodeList = (Collection) v; } }
    public void setNewNodeList(ArrayList<ContentNode> p0) { Object v = p0; if (v instanceof Collection) { this.mNewNodeList = (Collection) v; } }
    public void setNewNodeList(List<ContentNode> p0) { Object v = p0; if (v instanceof Collection) { this.mNewNodeList = (Collection) v; } }
    public void setPath(List<ContentNode> p0) { this.mPath = p0; }
    public void setRemoveNodeList(ArrayList<ContentNode> p0) { Object v = p0; if (v instanceof Collection) { this.mRemoveNodeList = (Collection) v; } }
    public void setRemoveNodeList(List<ContentNode> p0) { Object v = p0; if (v instanceof Collection) { this.mRemoveNodeList = (Collection) v; } }
}
