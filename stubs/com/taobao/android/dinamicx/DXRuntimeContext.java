// Stand-in for the DinamicX template-rendering SDK class DXRuntimeContext: only what the app calls. What one
// rendering of a template carries (context, data, user context, the widget node and its view); it keeps what
// it is given and hands it back.
package com.taobao.android.dinamicx;

public class DXRuntimeContext {
    private String bizType;
    private android.content.Context context;
    private com.alibaba.fastjson.JSONObject data;
    private Object subData;
    private int subdataIndex;
    private DXUserContext userContext;
    private com.taobao.android.dinamicx.widget.DXWidgetNode widgetNode;
    private android.view.View nativeView;
    private android.view.View rootView;
    private Object engine;
    private Object engineContext;
    private Object dxTemplateItem;
    private Object dxError;
    private java.util.HashMap<String, com.taobao.android.dinamicx.expression.expr_v2.DXExprVar> env;
    private final java.util.Map<Object, IDXEventHandler> eventHandlers = new java.util.HashMap<>();

    public String getBizType() { return bizType; }
    public android.content.Context getContext() { return context; }
    public com.alibaba.fastjson.JSONObject getData() { return data; }
    public Object getDataProxy() { return data; }
    public Object getDxError() { return dxError; }
    public Object getDxTemplateItem() { return dxTemplateItem; }
    public Object getDxUserContext() { return userContext; }
    public Object getEngine() { return engine; }
    public Object getEngineContext() { return engineContext; }
    public IDXEventHandler getEventHandlerWithId(Object id) { return eventHandlers.get(id); }
    public android.view.View getNativeView() { return nativeView; }
    public android.view.View getRootView() { return rootView; }

    public com.alibaba.fastjson.JSONObject getSubData() {
        return subData instanceof com.alibaba.fastjson.JSONObject ? (com.alibaba.fastjson.JSONObject) subData : null;
    }

    public int getSubdataIndex() { return subdataIndex; }
    public DXUserContext getUserContext() { return userContext; }
    public com.taobao.android.dinamicx.widget.DXWidgetNode getWidgetNode() { return widgetNode; }
    public void setEnv(java.util.HashMap<String, com.taobao.android.dinamicx.expression.expr_v2.DXExprVar> env) { this.env = env; }
    public void setSubData(Object subData) { this.subData = subData; }
    public void setSubdataIndex(int subdataIndex) { this.subdataIndex = subdataIndex; }
}
