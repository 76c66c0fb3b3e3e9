// Stand-in for the face-liveness verification SDK (com.alibaba.security.biometrics) class TitleBar: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.alibaba.security.biometrics.face.auth.widget;

public class TitleBar {

    public static interface TitleBarListener {
    /*end TitleBarListener*/}

    public TitleBar() {
    }
    public TitleBar(java.lang.Object p0, android.view.WindowManager p1, com.alibaba.security.biometrics.face.auth.widget.TitleBar.TitleBarListener p2) {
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

    public java.lang.Object onDestroy() {
        return null;
    }

    public java.lang.Object setSoundEnable(boolean p0) {
        return null;
    }

    public java.lang.Object prepare() {
        return null;
    }

    public java.lang.Object showSoundSwitch() {
        return null;
    }

    public java.lang.Object hideSoundSwitch() {
        return null;
    }

    public java.lang.Object reset() {
        return null;
    }
}
