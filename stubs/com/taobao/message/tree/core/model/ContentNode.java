// Stand-in for the message SDK class com.taobao.message.tree.core.model.ContentNode (outside code, not in the tree):
// a tree node with its content: the data object it stands for (and that object's type and id), its config (JSON
// text), its ext, the computed values and computed data kept for it, its view map, the tree it is attached to and
// its child nodes.
package com.taobao.message.tree.core.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContentNode extends Node {
    protected Object mObject;
    protected String mOriginalObjectType;
    protected String mOriginalObjectId;
    protected String mConfigData;
    protected Map<String, Object> mExt = new HashMap<>();
    protected Map<String, Object> mComputed = new HashMap<>();
    protected Map<String, Object> mComputedData = new HashMap<>();
    protected Map<String, Object> mViewMap = new HashMap<>();
    protected String mAttachTreeId;
    protected List<ContentNode> mChildNode = new ArrayList<>();

    public Object getObject() { return mObject; }
    public void setObject(Object object) { this.mObject = object; }
    public String getOriginalObjectType() { return mOriginalObjectType; }
    public void setOriginalObjectType(String type) { this.mOriginalObjectType = type; }
    public String getOriginalObjectId() { return mOriginalObjectId; }
    public void setOriginalObjectId(String id) { this.mOriginalObjectId = id; }
    public String getConfigData() { return mConfigData; }
    public void setConfigData(String configData) { this.mConfigData = configData; }
    public Map<String, Object> getExt() { return mExt; }
    public void setExt(Map<String, Object> ext) { this.mExt = ext; }
    public Map<String, Object> getComputed() { return mComputed; }
    public void setComputed(Map<String, Object> computed) { this.mComputed = computed; }
    public Map<String, Object> getComputedData() { return mComputedData; }
    public void setComputedData(Map<String, Object> computedData) { this.mComputedData = computedData; }
    public Map<String, Object> getViewMap() { return mViewMap; }
    public void setViewMap(Map<String, Object> viewMap) { this.mViewMap = viewMap; }
    public String getAttachTreeId() { return mAttachTreeId; }
    public void setAttachTreeId(String attachTreeId) { this.mAttachTreeId = attachTreeId; }
    public List<ContentNode> getChildNode() { return mChildNode; }
    public void setChildNode(List<ContentNode> childNode) { this.mChildNode = childNode; }
}
