// Stand-in for the DinamicX template-rendering SDK class DXRuntimeContext: only what the app calls.
package com.taobao.android.dinamicx;

public class DXRuntimeContext {
    public String getBizType() { return null; }
    public android.content.Context getContext() { return null; }
    public com.alibaba.fastjson.JSONObject getData() { return null; }
    public Object getDataProxy() { return null; }
    public Object getDxError() { return null; }
    public Object getDxTemplateItem() { return null; }
    public Object getDxUserContext() { return null; }
    public Object getEngine() { return null; }
    public Object getEngineContext() { return null; }
    public com.taobao.android.dinamicx.IDXEventHandler getEventHandlerWithId(Object arg0) { return null; }
    public android.view.View getNativeView() { return null; }
    public android.view.View getRootView() { return null; }
    public com.alibaba.fastjson.JSONObject getSubData() { return null; }
    public int getSubdataIndex() { return 0; }
    public com.taobao.android.dinamicx.DXUserContext getUserContext() { return null; }
    public com.taobao.android.dinamicx.widget.DXWidgetNode getWidgetNode() { return null; }
    public void setEnv(java.util.HashMap<String,com.taobao.android.dinamicx.expression.expr_v2.DXExprVar> arg0) { }
    public void setSubData(Object arg0) { }
    public void setSubdataIndex(int arg0) { }
}
