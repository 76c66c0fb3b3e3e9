// Stand-in for the face-liveness verification SDK (com.alibaba.security.biometrics) class ParamValidator: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.alibaba.security.biometrics.build;

public class ParamValidator {

    public java.lang.Object getErrorCode() {
        return null;
    }

    public boolean validate(android.os.Bundle p0) {
        return false;
    }
}
