// Stand-in for the outside class CanvasSessionManager (com.taobao.gcanvas.misc, not served): GCanvas; no native canvas is present here: the members that the app calls, with plain default answers.
package com.taobao.gcanvas.misc;

public class CanvasSessionManager {
    public CanvasSessionManager() {
    }

    private static CanvasSessionManager sharedInstance;

    public void addCanvasSession(CanvasSession a0) {
    }

    public CanvasSession getCanvasSession(String a0) {
        return null;
    }

    public static CanvasSessionManager getInstance() {
        synchronized (CanvasSessionManager.class) {
            if (sharedInstance == null) {
                sharedInstance = new CanvasSessionManager();
            }
            return sharedInstance;
        }
    }
}
