// Stand-in for the DinamicX template-rendering SDK class DXAbsEventHandler (renamed package): base of the event
// handlers; the other package's DXAbsEventHandler extends it. A handler that does not override handleEvent
// logs the event it was given.
package com.taobao.android.pelrito;

public class DXAbsEventHandler implements IDXEventHandler {
    @Override
    public void handleEvent(com.taobao.android.dinamicx.expression.event.DXEvent event, Object[] args,
            com.taobao.android.dinamicx.DXRuntimeContext runtimeContext) {
        android.util.Log.d("DXAbsEventHandler", getClass().getName() + " got event " + (event == null ? null : event.getEventId()));
    }

    @Override
    public void prepareBindEventWithArgs(Object[] args, com.taobao.android.dinamicx.DXRuntimeContext runtimeContext) { }
}
