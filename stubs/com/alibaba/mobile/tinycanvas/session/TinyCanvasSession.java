// Stand-in for the outside class TinyCanvasSession (com.alibaba.mobile.tinycanvas.session, not served): the members that the app calls, with plain default answers.
package com.alibaba.mobile.tinycanvas.session;

public class TinyCanvasSession {
    public TinyCanvasSession() {
    }

    public java.util.Map<java.lang.String,java.lang.Object> getSessionData() {
        return null;
    }
}
