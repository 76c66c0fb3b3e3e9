// Stand-in for the face-liveness verification SDK (com.alibaba.security.biometrics) class EnvironmentChecker: checks that
// the phone can run a liveness check with the given settings (camera, permission, system) and keeps the error it found.
package com.alibaba.security.biometrics.face.auth.component.inspector;

public class EnvironmentChecker {
    protected int errorCode;

    public boolean checkEnvironment(android.os.Bundle params) {
        return errorCode == 0;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
