// Stand-in for the face-liveness verification SDK (com.alibaba.security.biometrics) class TipsView: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.alibaba.security.biometrics.face.auth.widget;

public class TipsView {

    public void release() {
        
    }

    public void fitInScreen(android.graphics.Point p0, int p1) {
        
    }

    public TipsView() {
    }
    public TipsView(java.lang.Object p0, android.view.WindowManager p1) {
    }

    public void init() {
        
    }

    public void hide() {
        
    }

    public void dismiss() {
        
    }

    public void onDestroy() {
        
    }
}
