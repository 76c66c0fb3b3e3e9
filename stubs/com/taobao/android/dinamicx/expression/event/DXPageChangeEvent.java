// Stand-in for the DinamicX template-rendering SDK class DXPageChangeEvent: only what the app calls.
package com.taobao.android.dinamicx.expression.event;

public class DXPageChangeEvent extends com.taobao.android.dinamicx.expression.event.DXEvent {
    public int pageIndex;
}
