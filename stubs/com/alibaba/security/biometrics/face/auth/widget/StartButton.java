// Stand-in for the face-liveness verification SDK (com.alibaba.security.biometrics) class StartButton: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.alibaba.security.biometrics.face.auth.widget;

public class StartButton {

    public void release() {
        
    }

    public void fitInScreen(android.graphics.Point p0, int p1) {
        
    }

    public static interface StartButtonListener {
        void onStartButtonClick();
    /*end StartButtonListener*/}

    public void handleClick() {
        
    }

    public void init() {
        
    }

    public void onDestroy() {
        
    }

    public boolean isReady() {
        return false;
    }

    public void setPrompt(java.lang.String p0) {
        
    }

    public boolean isStarted() {
        return false;
    }

    public StartButton() {
    }
    public StartButton(java.lang.Object p0, android.view.WindowManager p1, com.alibaba.security.biometrics.face.auth.widget.StartButton.StartButtonListener p2, int p3) {
    }
}
