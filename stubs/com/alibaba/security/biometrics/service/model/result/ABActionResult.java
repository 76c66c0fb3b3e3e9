// Stand-in for the face-liveness verification SDK (com.alibaba.security.biometrics) class ABActionResult: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.alibaba.security.biometrics.service.model.result;

public class ABActionResult {

    public java.lang.Object getAt() {
        return null;
    }

    public boolean getIs() {
        return false;
    }
}
