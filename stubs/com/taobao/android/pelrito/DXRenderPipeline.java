// Stand-in for the DinamicX template-rendering SDK class DXRenderPipeline: only what the app calls.
package com.taobao.android.pelrito;

public class DXRenderPipeline {
    public void renderWidget(com.taobao.android.pelrito.widget.DXWidgetNode arg0, Object arg1, com.taobao.android.pelrito.DXRootView arg2, com.taobao.android.pelrito.DXRuntimeContext arg3, com.taobao.android.pelrito.DXRenderOptions arg4) { }
}
