// Stand-in for the Dinamic (first-generation template) SDK class AbsDinamicEventHandler: only what the app calls.
package com.taobao.android.dinamic.dinamic;

public class AbsDinamicEventHandler {
    public void handleEvent(android.view.View view, Object dxRuntimeContext) { }
    public void handleEvent(android.view.View view, String eventKey, Object eventData, Object component, Object context) { }
    public void prepareBindEvent(android.view.View view, Object arg, Object event) { }
}
