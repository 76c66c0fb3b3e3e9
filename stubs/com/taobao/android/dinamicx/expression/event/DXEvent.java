// Stand-in for the DinamicX template-rendering SDK class DXEvent: only what the app calls.
package com.taobao.android.dinamicx.expression.event;

public class DXEvent {
    public DXEvent(long arg0) { }
    public DXEvent() { }
    public String getEventId() { return null; }
    public boolean isPrepareBind() { return false; }
    public void setArgs(java.util.HashMap<String,com.taobao.android.dinamicx.expression.expr_v2.DXExprVar> arg0) { }
    public void setPrepareBind(boolean arg0) { }
}
