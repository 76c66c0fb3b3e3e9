// Stand-in for the face-liveness verification SDK (com.alibaba.security.biometrics) class Mine: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.alibaba.security.biometrics.face.auth.result;

public class Mine {

    public Mine() {
    }
    public Mine(int p0, long p1) {
    }
}
