// Stand-in for the face-liveness verification SDK (com.alibaba.security.biometrics) class ScaleCallbackAdapter: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.alibaba.security.biometrics.build;

public class ScaleCallbackAdapter {

    public ScaleCallbackAdapter() {
    }
    public ScaleCallbackAdapter(java.lang.Object p0, java.lang.Object p1) {
    }
}
