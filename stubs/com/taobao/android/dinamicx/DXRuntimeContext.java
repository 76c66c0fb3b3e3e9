// Stand-in for the DinamicX template-rendering SDK class DXRuntimeContext: only what the app calls. What one
// rendering of a template carries (context, data, user context, engine, the widget node, its root view and
// measure specs); it keeps what it is given and hands it back. Event handlers are looked up here first, then
// in the engine that the context belongs to.
package com.taobao.android.dinamicx;

public class DXRuntimeContext {
    private String bizType;
    private android.content.Context context;
    private com.alibaba.fastjson.JSONObject data;
    private Object subData;
    private int subdataIndex;
    private DXUserContext userContext;
    private Object dxUserContext;
    private com.taobao.android.dinamicx.widget.DXWidgetNode widgetNode;
    private android.view.View nativeView;
    private DXRootView rootView;
    private Object engine;
    private Object engineContext;
    private com.taobao.android.dinamicx.template.download.DXTemplateItem dxTemplateItem;
    private DXError dxError;
    private int rootWidthSpec, rootHeightSpec;
    private java.util.HashMap<String, com.taobao.android.dinamicx.expression.expr_v2.DXExprVar> env;
    private final java.util.Map<Object, IDXEventHandler> eventHandlers = new java.util.HashMap<>();

    public DXRuntimeContext() { }

    public DXRuntimeContext(android.content.Context context) { this.context = context; }

    /** Copies every value of another context into this one. */
    protected void copyFrom(DXRuntimeContext o) {
        bizType = o.bizType; context = o.context; data = o.data; subData = o.subData; subdataIndex = o.subdataIndex;
        userContext = o.userContext; dxUserContext = o.dxUserContext; widgetNode = o.widgetNode; nativeView = o.nativeView;
        rootView = o.rootView; engine = o.engine; engineContext = o.engineContext; dxTemplateItem = o.dxTemplateItem;
        dxError = o.dxError; rootWidthSpec = o.rootWidthSpec; rootHeightSpec = o.rootHeightSpec; env = o.env;
        eventHandlers.putAll(o.eventHandlers);
    }

    /** A copy of this context bound to another node (the node's own context for rendering it). */
    public DXRuntimeContext cloneWithWidgetNode(com.taobao.android.dinamicx.widget.DXWidgetNode node) {
        DXRuntimeContext c = new DXRuntimeContext();
        c.copyFrom(this);
        c.widgetNode = node;
        return c;
    }

    public String getBizType() { return bizType; }
    public void setBizType(String bizType) { this.bizType = bizType; }
    public android.content.Context getContext() { return context; }
    public void setContext(android.content.Context context) { this.context = context; }
    public com.alibaba.fastjson.JSONObject getData() { return data; }
    public void setData(com.alibaba.fastjson.JSONObject data) { this.data = data; }
    public Object getDataProxy() { return data; }
    public DXError getDxError() { return dxError; }
    public void setDxError(DXError dxError) { this.dxError = dxError; }
    public com.taobao.android.dinamicx.template.download.DXTemplateItem getDxTemplateItem() { return dxTemplateItem; }
    public void setDxTemplateItem(com.taobao.android.dinamicx.template.download.DXTemplateItem dxTemplateItem) { this.dxTemplateItem = dxTemplateItem; }
    /** The user context the render options carried (any object the app gave). */
    public Object getDxUserContext() { return dxUserContext != null ? dxUserContext : userContext; }
    public void setDxUserContext(Object dxUserContext) {
        this.dxUserContext = dxUserContext;
        if (dxUserContext instanceof DXUserContext) userContext = (DXUserContext) dxUserContext;
    }
    public DXUserContext getUserContext() { return userContext; }
    public void setUserContext(DXUserContext userContext) { this.userContext = userContext; }
    /** The engine this rendering belongs to (null when it was not rendered by an engine). */
    public com.taobao.android.pelrito.PelriToEngine getEngine() {
        return engine instanceof com.taobao.android.pelrito.PelriToEngine ? (com.taobao.android.pelrito.PelriToEngine) engine : null;
    }
    public void setEngine(Object engine) { this.engine = engine; }
    /** The engine context this rendering was given (null when none, or when it is not an engine context). */
    public com.taobao.android.pelrito.DXEngineContext getEngineContext() {
        return engineContext instanceof com.taobao.android.pelrito.DXEngineContext ? (com.taobao.android.pelrito.DXEngineContext) engineContext : null;
    }
    public void setEngineContext(Object engineContext) { this.engineContext = engineContext; }
    public android.view.View getNativeView() { return nativeView; }
    public void setNativeView(android.view.View nativeView) { this.nativeView = nativeView; }
    /** The root view (of the renamed package's class, which the engines create; null for another class). */
    public com.taobao.android.pelrito.DXRootView getRootView() {
        return rootView instanceof com.taobao.android.pelrito.DXRootView ? (com.taobao.android.pelrito.DXRootView) rootView : null;
    }
    public void setRootView(DXRootView rootView) { this.rootView = rootView; }
    public int getRootWidthSpec() { return rootWidthSpec; }
    public int getRootHeightSpec() { return rootHeightSpec; }
    public void setRootSpecs(int widthSpec, int heightSpec) { rootWidthSpec = widthSpec; rootHeightSpec = heightSpec; }

    /** The handler registered on this context under the id, else the one its engine has under it. */
    public IDXEventHandler getEventHandlerWithId(Object id) {
        IDXEventHandler h = eventHandlers.get(id);
        if (h == null && id instanceof Long && engine instanceof com.taobao.android.pelrito.PelriToEngine) h = ((com.taobao.android.pelrito.PelriToEngine) engine).getEventHandler((Long) id);
        return h;
    }
    public void putEventHandler(Object id, IDXEventHandler handler) { eventHandlers.put(id, handler); }

    public com.alibaba.fastjson.JSONObject getSubData() {
        return subData instanceof com.alibaba.fastjson.JSONObject ? (com.alibaba.fastjson.JSONObject) subData : null;
    }

    public int getSubdataIndex() { return subdataIndex; }
    public com.taobao.android.dinamicx.widget.DXWidgetNode getWidgetNode() { return widgetNode; }
    public void setWidgetNode(com.taobao.android.dinamicx.widget.DXWidgetNode widgetNode) { this.widgetNode = widgetNode; }
    /** The root of the expanded node tree that this context's node belongs to; null without a node. */
    public com.taobao.android.dinamicx.widget.DXWidgetNode getRealRootExpandWidget() { return widgetNode != null ? widgetNode.queryRootWidgetNode() : null; }
    public java.util.HashMap<String, com.taobao.android.dinamicx.expression.expr_v2.DXExprVar> getEnv() { return env; }
    public void setEnv(java.util.HashMap<String, com.taobao.android.dinamicx.expression.expr_v2.DXExprVar> env) { this.env = env; }
    public void setSubData(Object subData) { this.subData = subData; }
    public void setSubdataIndex(int subdataIndex) { this.subdataIndex = subdataIndex; }
}
