// Stand-in for the DinamicX template-rendering SDK class DXUIAbilityRuntimeContext (renamed package): the same
// context as com.taobao.android.dinamicx.eventchain.DXUIAbilityRuntimeContext, which it extends; only the
// members whose types name this package are declared again here.
package com.taobao.android.pelrito.eventchain;

public class DXUIAbilityRuntimeContext extends com.taobao.android.dinamicx.eventchain.DXUIAbilityRuntimeContext {
    @Override
    public com.taobao.android.pelrito.widget.DXWidgetNode getWidgetNode() {
        com.taobao.android.dinamicx.widget.DXWidgetNode n = super.getWidgetNode();
        return n instanceof com.taobao.android.pelrito.widget.DXWidgetNode ? (com.taobao.android.pelrito.widget.DXWidgetNode) n : null;
    }

    @Override
    public com.taobao.android.pelrito.DXRootView getDXRootView() {
        com.taobao.android.dinamicx.DXRootView v = super.getDXRootView();
        return v instanceof com.taobao.android.pelrito.DXRootView ? (com.taobao.android.pelrito.DXRootView) v : null;
    }

    @Override
    public com.taobao.android.pelrito.DXRuntimeContext getDXRootViewRuntimeContext() {
        return com.taobao.android.pelrito.DXRuntimeContext.from(super.getDXRootViewRuntimeContext());
    }
}
