// Stand-in for the message SDK class com.taobao.message.tree.core.model.NodeImpl (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.tree.core.model;

import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NodeImpl extends ContentNode {
    public NodeImpl() {
    }
    public NodeImpl(String p0, String p1, String p2, String p3, String p4, Object p5) {
    }
    public Object getExt() { return null; }
    public String getType() { return null; }
    public String getUniqueKey() { return null; }
    public void setAttachTreeId(Object p0) { }
    public void setChildNode(Object p0) { }
    public void setComputed(Object p0) { }
    public void setComputed(Map p0) { }
    public void setComputedData(Object p0) { }
    public void setNodeId(Object p0) { }
    public Object setObject(Object p0) { return null; }
    public void setObject(Conversation p0) { }
    public void setOriginalObjectId(String p0) { }
    public void setOriginalObjectType(String p0) { }
    public void setParentId(Object p0) { }
    public void setUniqueKey(Object p0) { }
    public void setComputedData(Map<String,Object> p0) { }
    public void setComputedData(ConcurrentHashMap<String,Object> p0) { }
}
