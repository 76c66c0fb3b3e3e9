// Stand-in for the face-liveness verification SDK (com.alibaba.security.biometrics) class DetectState: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.alibaba.security.biometrics.build;

public class DetectState {

    public boolean getState() {
        return false;
    }

    public static final int STATE_DONE = 0;
}
