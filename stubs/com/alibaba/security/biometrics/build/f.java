// Stand-in for the face-liveness verification SDK (com.alibaba.security.biometrics) class f: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.alibaba.security.biometrics.build;

public class f extends com.alibaba.security.biometrics.ALBiometricsNavigator {

    public f() {
    }
    public f(java.lang.Object p0, java.lang.Object p1, android.os.Bundle p2) {
    }
}
