// Stand-in for the DinamicX template-rendering SDK class DXEventChainEventHandler: only what the app calls.
package com.taobao.android.dinamicx.eventchain;

public class DXEventChainEventHandler {
    public com.taobao.android.dinamicx.eventchain.DXUIAbilityRuntimeContext buildAbilityRuntimeContext(com.taobao.android.dinamicx.expression.event.DXEvent event, Object[] objectParams, com.taobao.android.dinamicx.DXRuntimeContext dxRuntimeContext) { return null; }
}
