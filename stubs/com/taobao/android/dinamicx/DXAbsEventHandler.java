// Stand-in for the DinamicX template-rendering SDK class DXAbsEventHandler: only what the app calls.
package com.taobao.android.dinamicx;

public class DXAbsEventHandler extends com.taobao.android.pelrito.DXAbsEventHandler implements com.taobao.android.dinamicx.IDXEventHandler {
    public String getDxFunctionName() { return null; }
    public void handleEvent(com.taobao.android.dinamicx.expression.event.DXEvent event, Object[] args, com.taobao.android.dinamicx.DXRuntimeContext dxRuntimeContext) { }
    public void onCancleSubscribe(boolean success, int position) { }
    public void onError(com.alibaba.fastjson.JSONObject jSONObject) { }
    public void onSubscribeListFailed() { }
    public void onSubscribeListRestult(Object subscribeListData) { }
    public void onSuccess(com.alibaba.fastjson.JSONObject jSONObject) { }
    public void prepareBindEventWithArgs(com.taobao.android.dinamicx.DXRuntimeContext context) { }
    public void prepareBindEventWithArgs(Object[] args, com.taobao.android.dinamicx.DXRuntimeContext dxRuntimeContext) { }
}
