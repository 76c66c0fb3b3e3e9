// Stand-in for the message SDK class com.taobao.message.tree.core.model.ContentNode (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.tree.core.model;

import java.util.Collection;
import java.util.Map;

public class ContentNode extends Node {
    private Object mExt;
    private String mType;
    private Map mComputedData;
    private Map<String,Object> mViewMap;
    private String mConfigData;
    private String mNodeId;
    private String mParentId;
    private Object mObject;
    private String mUniqueKey;
    private String mAttachTreeId;
    private Object mComputed;
    private Collection mChildNode;
    private Object mOriginalObjectType;
    private Object mOriginalObjectId;
    public String getAttachTreeId() { return mAttachTreeId; }
    public Collection getChildNode() { return mChildNode; }
    public Object getComputed() { return mComputed; }
    public Map getComputedData() { return mComputedData; }
    public String getConfigData() { return mConfigData; }
    public Object getExt() { return mExt; }
    public String getNodeId() { return mNodeId; }
    public Object getObject() { return mObject; }
    public Object getOriginalObjectId() { return mOriginalObjectId; }
    public Object getOriginalObjectType() { return mOriginalObjectType; }
    public String getParentId() { return mParentId; }
    public String getType() { return mType; }
    public String getUniqueKey() { return mUniqueKey; }
    public Map<String,Object> getViewMap() { return mViewMap; }
    public void setAttachTreeId(Object p0) { Object v = p0; if (v instanceof String) { this.mAttachTreeId = (String) v; } }
}
