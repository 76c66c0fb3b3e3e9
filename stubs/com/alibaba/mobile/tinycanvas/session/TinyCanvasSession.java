// Stand-in for the outside class TinyCanvasSession (com.alibaba.mobile.tinycanvas.session, not served): the members that the app calls, with plain default answers.
package com.alibaba.mobile.tinycanvas.session;

public class TinyCanvasSession {
    public TinyCanvasSession() {
    }

    public <T> T getSessionData() {
        return null;
    }
}
