// Stand-in for the DinamicX template-rendering SDK class DXCheckBoxEvent: only what the app calls.
package com.taobao.android.dinamicx.expression.event;

public class DXCheckBoxEvent extends com.taobao.android.dinamicx.expression.event.DXEvent {
    public boolean isChecked() { return false; }
}
