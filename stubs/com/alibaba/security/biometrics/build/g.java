// Stand-in for the face-liveness verification SDK (com.alibaba.security.biometrics) class g: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.alibaba.security.biometrics.build;

public class g {

    public g() {
    }
    public g(java.lang.Object p0, android.os.Bundle p1, java.util.concurrent.CountDownLatch p2) {
    }
}
