// Stand-in for the message SDK class com.taobao.message.tree.task.transformer.model.NodeChanged (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.tree.task.transformer.model;

import com.taobao.message.tree.core.model.ContentNode;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class NodeChanged {
    public Collection getChangedNodeList() { return null; }
    public Collection getNewNodeList() { return null; }
    public List<ContentNode> getPath() { return null; }
    public Collection getRemoveNodeList() { return null; }
    public void setChangedNodeList(Object p0) { }
    public void setNewNodeList(Object p0) { }
    public void setPath(Object p0) { }
    public void setRemoveNodeList(Object p0) { }
    public void setChangedNodeList(List<ContentNode> p0) { }
    public void setNewNodeList(ArrayList<ContentNode> p0) { }
    public void setNewNodeList(List<ContentNode> p0) { }
    public void setPath(List<ContentNode> p0) { }
    public void setRemoveNodeList(ArrayList<ContentNode> p0) { }
    public void setRemoveNodeList(List<ContentNode> p0) { }
}
