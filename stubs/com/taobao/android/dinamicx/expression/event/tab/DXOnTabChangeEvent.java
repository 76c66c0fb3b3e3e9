// Stand-in for the DinamicX template-rendering SDK class DXOnTabChangeEvent: only what the app calls.
package com.taobao.android.dinamicx.expression.event.tab;

public class DXOnTabChangeEvent extends com.taobao.android.dinamicx.expression.event.DXEvent {
    /** The data of the tab that was switched to; no template engine raises the event here. */
    public com.alibaba.fastjson.JSONObject getData() { return null; }
}
