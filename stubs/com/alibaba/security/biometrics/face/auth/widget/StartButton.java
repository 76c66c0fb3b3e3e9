// Stand-in for the face-liveness verification SDK (com.alibaba.security.biometrics) class StartButton: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.alibaba.security.biometrics.face.auth.widget;

public class StartButton {

    public static interface StartButtonListener {
    /*end StartButtonListener*/}

    public StartButton() {
    }
    public StartButton(java.lang.Object p0, android.view.WindowManager p1, com.alibaba.security.biometrics.face.auth.widget.StartButton.StartButtonListener p2, int p3) {
    }

    public java.lang.Object release() {
        return null;
    }

    public java.lang.Object fitInScreen(android.graphics.Point p0, int p1) {
        return null;
    }

    public java.lang.Object handleClick() {
        return null;
    }

    public java.lang.Object init() {
        return null;
    }

    public java.lang.Object onDestroy() {
        return null;
    }

    public boolean isReady() {
        return false;
    }

    public java.lang.Object setPrompt(java.lang.String p0) {
        return null;
    }

    public boolean isStarted() {
        return false;
    }
}
