// Stand-in for the message SDK class com.taobao.message.tree.core.model.ContentNode (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.tree.core.model;

import java.util.Collection;
import java.util.Map;

public class ContentNode extends Node {
    public String getAttachTreeId() { return null; }
    public Collection getChildNode() { return null; }
    public Object getComputed() { return null; }
    public Map getComputedData() { return null; }
    public String getConfigData() { return null; }
    public Object getExt() { return null; }
    public String getNodeId() { return null; }
    public Object getObject() { return null; }
    public Object getOriginalObjectId() { return null; }
    public Object getOriginalObjectType() { return null; }
    public String getParentId() { return null; }
    public String getType() { return null; }
    public String getUniqueKey() { return null; }
    public Map<String,Object> getViewMap() { return null; }
    public void setAttachTreeId(Object p0) { }
}
