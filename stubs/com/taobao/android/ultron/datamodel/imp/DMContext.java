// Stand-in for the Ultron data-model SDK class DMContext: only what the app calls.
package com.taobao.android.ultron.datamodel.imp;

public class DMContext {
    public DMContext(boolean arg0, android.content.Context arg1) { }
    public DMContext() { }
    public String getBizName() { return null; }
    public com.alibaba.fastjson.JSONObject getCommon() { return null; }
    public com.taobao.android.ultron.common.model.IDMComponent getComponentByName(String arg0) { return null; }
    public java.util.List<com.taobao.android.ultron.common.model.IDMComponent> getComponents() { return null; }
    public java.util.List<com.taobao.android.ultron.common.model.IDMComponent> getComponentsByRoot(String arg0) { return null; }
    public android.content.Context getContext() { return null; }
    public java.util.List getDynamicTemplateList() { return null; }
    public com.alibaba.fastjson.JSONObject getEndpoint() { return null; }
    public com.taobao.android.ultron.datamodel.imp.DMEngine getEngine() { return null; }
    public com.alibaba.fastjson.JSONArray getInput() { return null; }
    public com.alibaba.fastjson.JSONObject getLinkage() { return null; }
    public java.util.Map<String, com.taobao.android.ultron.datamodel.imp.DMComponent> getRenderComponentMap() { return null; }
    public com.taobao.android.ultron.common.model.IDMComponent getRootComponent() { return null; }
    public Object getStructure() { return null; }
    public void reset() { }
}
