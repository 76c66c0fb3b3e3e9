// Stand-in for the face-liveness verification SDK (com.alibaba.security.biometrics) class ActionPanel: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.alibaba.security.biometrics.face.auth.widget;

public class ActionPanel {

    public ActionPanel() {
    }
    public ActionPanel(java.lang.Object p0, android.view.WindowManager p1) {
    }

    public java.lang.Object release() {
        return null;
    }

    public java.lang.Object fitInScreen(android.graphics.Point p0, int p1) {
        return null;
    }

    public java.lang.Object init() {
        return null;
    }

    public java.lang.Object setUserName(java.lang.String p0) {
        return null;
    }

    public java.lang.Object onDestroy() {
        return null;
    }

    public java.lang.Object startAction(int p0, java.lang.Object p1) {
        return null;
    }

    public java.lang.Object stopAction() {
        return null;
    }
}
