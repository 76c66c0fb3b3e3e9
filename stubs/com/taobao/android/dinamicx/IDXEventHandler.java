// Stand-in for the DinamicX template-rendering SDK interface IDXEventHandler: only what the app calls. What
// handles a template event; DXAbsEventHandler implements it and the app's handlers extend that.
package com.taobao.android.dinamicx;

public interface IDXEventHandler {
    void handleEvent(com.taobao.android.dinamicx.expression.event.DXEvent event, Object[] args, DXRuntimeContext runtimeContext);

    void prepareBindEventWithArgs(Object[] args, DXRuntimeContext runtimeContext);
}
