// Stand-in for the outside class TinyCanvasSessionManager (com.alibaba.mobile.tinycanvas.session, not served): the members that the app calls, with plain default answers.
package com.alibaba.mobile.tinycanvas.session;

public class TinyCanvasSessionManager {
    public TinyCanvasSessionManager() {
    }

    public TinyCanvasSession getCanvasSession(String a0) {
        return null;
    }

    public static TinyCanvasSessionManager getInstance() {
        return new TinyCanvasSessionManager();
    }
}
