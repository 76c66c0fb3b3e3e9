// Stand-in for the DinamicX template-rendering SDK class DXUIAbilityRuntimeContext: only what the app calls. What
// an ability run from a template's event chain gets: the context, the node and view that fired it, the root view
// and the root view's runtime context; it keeps what it is given (context, engine and view in the ability kit's base).
package com.taobao.android.dinamicx.eventchain;

public class DXUIAbilityRuntimeContext extends com.taobao.android.abilitykit.AKUIAbilityRuntimeContext {
    private com.taobao.android.dinamicx.widget.DXWidgetNode widgetNode;
    private com.taobao.android.dinamicx.DXRootView rootView;
    private com.taobao.android.dinamicx.DXRuntimeContext rootViewRuntimeContext;

    public com.taobao.android.dinamicx.DXRootView getDXRootView() { return rootView; }
    public void setDXRootView(com.taobao.android.dinamicx.DXRootView rootView) { this.rootView = rootView; }
    public com.taobao.android.dinamicx.DXRuntimeContext getDXRootViewRuntimeContext() { return rootViewRuntimeContext; }
    public void setDXRootViewRuntimeContext(com.taobao.android.dinamicx.DXRuntimeContext runtimeContext) { this.rootViewRuntimeContext = runtimeContext; }
    /** The view that fired the event (else the root view). */
    @Override
    public android.view.View getView() { return super.getView() != null ? super.getView() : rootView; }
    public com.taobao.android.dinamicx.widget.DXWidgetNode getWidgetNode() { return widgetNode; }
    public void setWidgetNode(com.taobao.android.dinamicx.widget.DXWidgetNode widgetNode) { this.widgetNode = widgetNode; }
}
