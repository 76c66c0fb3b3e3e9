// Stand-in for the face-liveness verification SDK (com.alibaba.security.biometrics) class TitleBar: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.alibaba.security.biometrics.face.auth.widget;

public class TitleBar {

    public void release() {
        
    }

    public void fitInScreen(android.graphics.Point p0, int p1) {
        
    }

    public static interface TitleBarListener {
        void onBackClick();

        void onSoundSwitch(boolean enabled);
    /*end TitleBarListener*/}

    public void init() {
        
    }

    public void onDestroy() {
        
    }

    public void setSoundEnable(boolean p0) {
        
    }

    public void prepare() {
        
    }

    public void showSoundSwitch() {
        
    }

    public void hideSoundSwitch() {
        
    }

    public void reset() {
        
    }

    public TitleBar() {
    }
    public TitleBar(java.lang.Object p0, android.view.WindowManager p1, com.alibaba.security.biometrics.face.auth.widget.TitleBar.TitleBarListener p2) {
    }
}
