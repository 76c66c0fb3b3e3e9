// Stand-in for the Ultron data-model SDK class IDMComponent: only what the app calls.
package com.taobao.android.ultron.common.model;

public class IDMComponent {
    public java.util.List<com.taobao.android.ultron.common.model.IDMComponent> getChildren() { return null; }
    public com.alibaba.fastjson.JSONObject getContainerInfo() { return null; }
    public String getContainerType() { return null; }
    public com.alibaba.fastjson.JSONObject getData() { return null; }
    public java.util.Map<String,java.util.List<com.taobao.android.ultron.common.model.IDMEvent>> getEventMap() { return null; }
    public com.alibaba.fastjson.JSONObject getEvents() { return null; }
    public java.util.Map<String, Object> getExtMap() { return null; }
    public com.alibaba.fastjson.JSONObject getFields() { return null; }
    public com.alibaba.fastjson.JSONObject getHidden() { return null; }
    public long getId() { return 0; }
    public String getKey() { return null; }
    public String getPosition() { return null; }
    public int getStatus() { return 0; }
    public String getTag() { return null; }
    public String getType() { return null; }
    public void record() { }
    public void rollBack() { }
    public void updateModifiedCount() { }
    public Object validate() { return null; }
}
