// Stand-in for the outside class CanvasSessionManager (com.taobao.gcanvas.misc, not served): the members that the app calls, with plain default answers.
package com.taobao.gcanvas.misc;

public class CanvasSessionManager {
    public CanvasSessionManager() {
    }

    public void addCanvasSession(CanvasSession a0) {
    }

    public CanvasSession getCanvasSession(String a0) {
        return null;
    }

    public static CanvasSessionManager getInstance() {
        return new CanvasSessionManager();
    }
}
