// Stand-in for the face-liveness verification SDK (com.alibaba.security.biometrics) class ABImageResult: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.alibaba.security.biometrics.service.model.result;

public class ABImageResult {

    public java.lang.Object getP() {
        return null;
    }

    public java.lang.Object getDt() {
        return null;
    }

    public java.lang.Object getD() {
        return null;
    }
}
