// Stand-in for the message SDK class com.taobao.message.tree.task.transformer.model.NodeChanged (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.tree.task.transformer.model;

public class NodeChanged {
    public Object getChangedNodeList() { return null; }
    public Object getNewNodeList() { return null; }
    public Object getPath() { return null; }
    public Object getRemoveNodeList() { return null; }
    public void setChangedNodeList(Object p0) { }
    public void setNewNodeList(Object p0) { }
    public void setPath(Object p0) { }
    public void setRemoveNodeList(Object p0) { }
}
