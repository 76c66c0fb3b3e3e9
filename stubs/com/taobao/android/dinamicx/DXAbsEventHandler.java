// Stand-in for the DinamicX template-rendering SDK class DXAbsEventHandler: only what the app calls. Base of the
// app's event handlers (the renamed package's DXAbsEventHandler, which it extends, holds handleEvent); the
// callbacks below are hooks the app's handlers override.
package com.taobao.android.dinamicx;

public class DXAbsEventHandler extends com.taobao.android.pelrito.DXAbsEventHandler implements com.taobao.android.dinamicx.IDXEventHandler {
    /** The name the handler is bound by in templates: its class's simple name unless a handler says otherwise. */
    public String getDxFunctionName() { return getClass().getSimpleName(); }
    public void onCancleSubscribe(boolean success, int position) { }
    public void onError(com.alibaba.fastjson.JSONObject jSONObject) { }
    public void onSubscribeListFailed() { }
    public void onSubscribeListRestult(Object subscribeListData) { }
    public void onSuccess(com.alibaba.fastjson.JSONObject jSONObject) { }
    public void prepareBindEventWithArgs(com.taobao.android.dinamicx.DXRuntimeContext context) { }
}
