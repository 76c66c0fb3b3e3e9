// Stand-in for the DinamicX template-rendering SDK class DXUIAbilityRuntimeContext: only what the app calls. What
// an ability run from a template's event chain gets: the context, the node and view that fired it, the root view
// and the root view's runtime context; it keeps what it is given.
package com.taobao.android.dinamicx.eventchain;

public class DXUIAbilityRuntimeContext {
    private android.content.Context context;
    private com.taobao.android.dinamicx.widget.DXWidgetNode widgetNode;
    private com.taobao.android.dinamicx.DXRootView rootView;
    private com.taobao.android.dinamicx.DXRuntimeContext rootViewRuntimeContext;
    private android.view.View view;
    private Object abilityEngine;

    public Object getAbilityEngine() { return abilityEngine; }
    public void setAbilityEngine(Object abilityEngine) { this.abilityEngine = abilityEngine; }
    public android.content.Context getContext() { return context; }
    public void setContext(android.content.Context context) { this.context = context; }
    public com.taobao.android.dinamicx.DXRootView getDXRootView() { return rootView; }
    public void setDXRootView(com.taobao.android.dinamicx.DXRootView rootView) { this.rootView = rootView; }
    public com.taobao.android.dinamicx.DXRuntimeContext getDXRootViewRuntimeContext() { return rootViewRuntimeContext; }
    public void setDXRootViewRuntimeContext(com.taobao.android.dinamicx.DXRuntimeContext runtimeContext) { this.rootViewRuntimeContext = runtimeContext; }
    /** The view that fired the event (else the root view). */
    public android.view.View getView() { return view != null ? view : rootView; }
    public void setView(android.view.View view) { this.view = view; }
    public com.taobao.android.dinamicx.widget.DXWidgetNode getWidgetNode() { return widgetNode; }
    public void setWidgetNode(com.taobao.android.dinamicx.widget.DXWidgetNode widgetNode) { this.widgetNode = widgetNode; }
}
