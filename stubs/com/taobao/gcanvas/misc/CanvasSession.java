// Stand-in for the outside class CanvasSession (com.taobao.gcanvas.misc, not served): GCanvas; no native canvas is present here: the members that the app calls, with plain default answers.
package com.taobao.gcanvas.misc;

public class CanvasSession {
    public CanvasSession() {
    }

    public void addCanvasView(Object a0) {
    }

    public java.util.Map<java.lang.String,java.lang.Object> getSessionData() {
        return null;
    }

    public void setSessionData(Object a0) {
    }

    public void setSessionId(String a0) {
    }
}
