// Stand-in for the DinamicX template-rendering SDK class DXUIAbilityRuntimeContext: only what the app calls.
// What an ability runs against: the context, widget node and root view it was given.
package com.taobao.android.pelrito.eventchain;

public class DXUIAbilityRuntimeContext extends com.taobao.android.abilitykit.AKUIAbilityRuntimeContext {
    private android.content.Context context;
    private com.taobao.android.pelrito.widget.DXWidgetNode widgetNode;
    private com.taobao.android.pelrito.DXRootView rootView;
    private com.taobao.android.pelrito.DXRuntimeContext rootViewRuntimeContext;

    public android.content.Context getContext() { return context; }
    public void setContext(android.content.Context context) { this.context = context; }
    public com.taobao.android.pelrito.widget.DXWidgetNode getWidgetNode() { return widgetNode; }
    public void setWidgetNode(com.taobao.android.pelrito.widget.DXWidgetNode widgetNode) { this.widgetNode = widgetNode; }
    public com.taobao.android.pelrito.DXRootView getDXRootView() { return rootView; }
    public void setDXRootView(com.taobao.android.pelrito.DXRootView rootView) { this.rootView = rootView; }
    public com.taobao.android.pelrito.DXRuntimeContext getDXRootViewRuntimeContext() { return rootViewRuntimeContext; }
    public void setDXRootViewRuntimeContext(com.taobao.android.pelrito.DXRuntimeContext runtimeContext) { this.rootViewRuntimeContext = runtimeContext; }
}
