// Stand-in for the DinamicX template-rendering SDK class DXRuntimeContext: only what the app calls.
package com.taobao.android.pelrito;

public class DXRuntimeContext {
    public com.taobao.android.pelrito.DXRuntimeContext cloneWithWidgetNode(com.taobao.android.pelrito.widget.DXWidgetNode arg0) { return this; }
    public android.content.Context getContext() { return null; }
    public com.alibaba.fastjson.JSONObject getData() { return null; }
    public com.taobao.android.pelrito.DXRenderPipeline getDxRenderPipeline() { return null; }
    public Object getDxUserContext() { return null; }
    public Object getEngine() { return null; }
    public com.taobao.android.pelrito.DXEngineContext getEngineContext() { return null; }
    public Object getRootHeightSpec() { return null; }
    public android.view.View getRootView() { return null; }
    public Object getRootWidthSpec() { return null; }
    public com.taobao.android.pelrito.DXUserContext getUserContext() { return null; }
    public com.taobao.android.pelrito.widget.DXWidgetNode getWidgetNode() { return null; }
    public void setData(com.alibaba.fastjson.JSONObject arg0) { }
}
