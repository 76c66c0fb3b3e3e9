// Stand-in for the face-liveness verification SDK (com.alibaba.security.biometrics) class ActionPanel: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.alibaba.security.biometrics.face.auth.widget;

public class ActionPanel {

    public void release() {
        
    }

    public void fitInScreen(android.graphics.Point p0, int p1) {
        
    }

    public ActionPanel() {
    }
    public ActionPanel(java.lang.Object p0, android.view.WindowManager p1) {
    }

    public void init() {
        
    }

    public void setUserName(java.lang.String p0) {
        
    }

    public void onDestroy() {
        
    }

    public void startAction(int p0, java.lang.Object p1) {
        
    }

    public void stopAction() {
        
    }
}
