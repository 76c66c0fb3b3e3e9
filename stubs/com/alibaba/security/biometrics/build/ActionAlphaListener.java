// Stand-in for the face-liveness verification SDK (com.alibaba.security.biometrics) class ActionAlphaListener: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.alibaba.security.biometrics.build;

public class ActionAlphaListener {

    public ActionAlphaListener() {
    }
    public ActionAlphaListener(java.lang.Object p0, android.view.View p1, android.view.View p2) {
    }
}
