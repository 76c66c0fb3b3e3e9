// Stand-in for the face-liveness verification SDK (com.alibaba.security.biometrics) class ALBiometricsNavigator: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.alibaba.security.biometrics;

public class ALBiometricsNavigator {

    public void start(java.lang.Object p0) {
        
    }

    public void finish(java.lang.Object p0, int p1, android.os.Bundle p2) {
        
    }

    public void restart(java.lang.Object p0, android.os.Bundle p1) {
        
    }
}
