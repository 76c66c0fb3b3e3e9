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
    private String mType;
    private String mUniqueKey;
    private Conversation mObject;
    private Map mComputed;
    private Map<String,Object> mComputedData;
    private Object mExt;
    private String mOriginalObjectId;
    private String mOriginalObjectType;
    private Object mNodeId;
    private Object mAttachTreeId;
    private Object mChildNode;
    private Object mParentId;
    public Object getExt() { return mExt; }
    public String getType() { return mType; }
    public String getUniqueKey() { return mUniqueKey; }
    public void setAttachTreeId(Object p0) { this.mAttachTreeId = p0; }
    public void setChildNode(Object p0) { this.mChildNode = p0; }
    public void setComputed(Object p0) { Object v = p0; if (v instanceof Map) { this.mComputed = (Map) v; } }
    public void setComputed(Map p0) { this.mComputed = p0; }
    public void setComputedData(Object p0) { Object v = p0; if (v instanceof Map) { this.mComputedData = (Map<String,Object>) v; } }
    public void setNodeId(Object p0) { this.mNodeId = p0; }
    public Object setObject(Object p0) { return null; }
    public void setObject(Conversation p0) { this.mObject = p0; }
    public void setOriginalObjectId(String p0) { this.mOriginalObjectId = p0; }
    public void setOriginalObjectType(String p0) { this.mOriginalObjectType = p0; }
    public void setParentId(Object p0) { this.mParentId = p0; }
    public void setUniqueKey(Object p0) { Object v = p0; if (v instanceof String) { this.mUniqueKey = (String) v; } }
    public void setComputedData(Map<String,Object> p0) { this.mComputedData = p0; }
    public void setComputedData(ConcurrentHashMap<String,Object> p0) { Object v = p0; if (v instanceof Map) { this.mComputedData = (Map<String,Object>) v; } }
}
