// Stand-in for the face-liveness verification SDK (com.alibaba.security.biometrics) class build.DetectState: the state of
// the capture page's face detection; it counts up while detecting and is STATE_DONE (2) once done.
package com.alibaba.security.biometrics.build;

public class DetectState {
    public static final int STATE_DONE = 2;
    private int state;

    public int getState() {
        return state;
    }
}
