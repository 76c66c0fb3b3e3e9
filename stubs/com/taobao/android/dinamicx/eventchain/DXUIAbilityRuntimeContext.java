// Stand-in for the DinamicX template-rendering SDK class DXUIAbilityRuntimeContext: only what the app calls.
package com.taobao.android.dinamicx.eventchain;

public class DXUIAbilityRuntimeContext extends com.taobao.android.abilitykit.AKUIAbilityRuntimeContext {
    public Object getAbilityEngine() { return null; }
    public android.content.Context getContext() { return null; }
    public com.taobao.android.dinamicx.DXRootView getDXRootView() { return null; }
    public com.taobao.android.dinamicx.DXRuntimeContext getDXRootViewRuntimeContext() { return null; }
    public android.view.View getView() { return null; }
    public com.taobao.android.dinamicx.widget.DXWidgetNode getWidgetNode() { return null; }
}
