// Stand-in for the DinamicX template-rendering SDK class DXOnTabChangeEvent: only what the app calls.
package com.taobao.android.dinamicx.expression.event.tab;

public class DXOnTabChangeEvent extends com.taobao.android.dinamicx.expression.event.DXEvent {
    public Object getData() { return null; }
}
