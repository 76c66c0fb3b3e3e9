// Stand-in for the DinamicX template-rendering SDK class DXSwitchEvent: only what the app calls.
package com.taobao.android.dinamicx.expression.event;

public class DXSwitchEvent extends com.taobao.android.dinamicx.expression.event.DXEvent {
    public boolean isOn() { return false; }
}
