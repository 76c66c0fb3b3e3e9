// Stand-in for the outside class CanvasSession (com.taobao.gcanvas.misc, not served): the members that the app calls, with plain default answers.
package com.taobao.gcanvas.misc;

import co.nstant.in.cbor.model.Map;

public class CanvasSession {
    public CanvasSession() {
    }

    public void addCanvasView(Object a0) {
    }

    public Map getSessionData() {
        return null;
    }

    public void setSessionData(Map a0) {
    }

    public void setSessionId(Object a0) {
    }
}
