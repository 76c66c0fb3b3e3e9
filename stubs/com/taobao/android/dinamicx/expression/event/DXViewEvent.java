// Stand-in for the DinamicX template-rendering SDK class DXViewEvent: only what the app calls.
package com.taobao.android.dinamicx.expression.event;

public class DXViewEvent extends com.taobao.android.dinamicx.expression.event.DXEvent {
    public int getItemIndex() { return 0; }
}
