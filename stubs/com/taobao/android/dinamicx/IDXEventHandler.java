// Stand-in for the DinamicX template-rendering SDK class IDXEventHandler: only what the app calls.
package com.taobao.android.dinamicx;

public class IDXEventHandler {
    public void handleEvent(com.taobao.android.dinamicx.expression.event.DXEvent arg0, Object[] arg1, Object arg2) { }
    public void prepareBindEventWithArgs(Object[] arg0, Object arg1) { }
}
