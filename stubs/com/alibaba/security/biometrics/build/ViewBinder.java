// Stand-in for the face-liveness verification SDK (com.alibaba.security.biometrics) class ViewBinder: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.alibaba.security.biometrics.build;

public class ViewBinder {

    public static android.widget.RelativeLayout findView(java.lang.Object p0, int p1, java.lang.Class p2) {
        return null;
    }
}
