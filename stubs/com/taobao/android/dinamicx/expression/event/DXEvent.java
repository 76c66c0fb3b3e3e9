// Stand-in for the DinamicX template-rendering SDK class DXEvent: only what the app calls. An event of a
// template (its id is the hash of the event name), with the arguments bound to it.
package com.taobao.android.dinamicx.expression.event;

public class DXEvent {
    private long eventId;
    private boolean prepareBind;
    private java.util.HashMap<String, com.taobao.android.dinamicx.expression.expr_v2.DXExprVar> args;

    public DXEvent(long eventId) { this.eventId = eventId; }

    public DXEvent() { }

    public long getEventId() { return eventId; }

    public boolean isPrepareBind() { return prepareBind; }

    public void setPrepareBind(boolean prepareBind) { this.prepareBind = prepareBind; }

    public void setArgs(java.util.HashMap<String, com.taobao.android.dinamicx.expression.expr_v2.DXExprVar> args) { this.args = args; }
}
