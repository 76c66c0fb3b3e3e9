// Stand-in for the Ultron data-model SDK class IDMEvent: only what the app calls.
package com.taobao.android.ultron.common.model;

public class IDMEvent {
    public java.util.List<com.taobao.android.ultron.common.model.IDMComponent> getComponents() { return null; }
    public com.alibaba.fastjson.JSONObject getEventJson() { return null; }
    public com.alibaba.fastjson.JSONObject getFields() { return null; }
    public String getType() { return null; }
}
