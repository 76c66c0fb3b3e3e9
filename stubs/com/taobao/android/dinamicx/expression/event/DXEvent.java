// Stand-in for the DinamicX template-rendering SDK class DXEvent: only what the app calls. An event of a
// template (its id is the hash of the event name), with the arguments bound to it.
package com.taobao.android.dinamicx.expression.event;

public class DXEvent {
    private long eventId;
    private boolean prepareBind;
    private Object[] argsArray = new Object[0];
    private java.util.HashMap<String, com.taobao.android.dinamicx.expression.expr_v2.DXExprVar> args;

    public DXEvent(long eventId) { this.eventId = eventId; }

    public DXEvent() { }

    public long getEventId() { return eventId; }

    public boolean isPrepareBind() { return prepareBind; }

    public void setPrepareBind(boolean prepareBind) { this.prepareBind = prepareBind; }

    public void setArgs(java.util.HashMap<String, com.taobao.android.dinamicx.expression.expr_v2.DXExprVar> args) { this.args = args; }

    public java.util.HashMap<String, com.taobao.android.dinamicx.expression.expr_v2.DXExprVar> getArgs() { return args; }

    /** The positional arguments a handler gets with this event (empty unless set). */
    public Object[] getArgsArray() { return argsArray; }

    public void setArgsArray(Object[] argsArray) { this.argsArray = argsArray == null ? new Object[0] : argsArray; }
}
