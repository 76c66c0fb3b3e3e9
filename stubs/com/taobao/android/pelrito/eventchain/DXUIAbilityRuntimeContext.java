// Stand-in for the DinamicX template-rendering SDK class DXUIAbilityRuntimeContext: only what the app calls.
package com.taobao.android.pelrito.eventchain;

public class DXUIAbilityRuntimeContext {
    public com.taobao.android.pelrito.DXRootView getDXRootView() { return null; }
    public com.taobao.android.pelrito.DXRuntimeContext getDXRootViewRuntimeContext() { return null; }
}
