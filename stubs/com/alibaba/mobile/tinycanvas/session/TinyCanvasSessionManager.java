// Stand-in for the outside class TinyCanvasSessionManager (com.alibaba.mobile.tinycanvas.session, not served): the members that the app calls, with plain default answers.
package com.alibaba.mobile.tinycanvas.session;

public class TinyCanvasSessionManager {
    public TinyCanvasSessionManager() {
    }

    private static TinyCanvasSessionManager sharedInstance;

    public TinyCanvasSession getCanvasSession(String a0) {
        return null;
    }

    public static TinyCanvasSessionManager getInstance() {
        synchronized (TinyCanvasSessionManager.class) {
            if (sharedInstance == null) {
                sharedInstance = new TinyCanvasSessionManager();
            }
            return sharedInstance;
        }
    }
}
