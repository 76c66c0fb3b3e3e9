// Stand-in for the face-liveness verification SDK (com.alibaba.security.biometrics) class ALBiometricsResult: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.alibaba.security.biometrics.service.model.result;

public class ALBiometricsResult {

    public java.lang.String getK() {
        return null;
    }

    public java.lang.Object getQi() {
        return null;
    }

    public java.lang.Object getGi() {
        return null;
    }

    public java.lang.String getReflectImgPath() {
        return null;
    }

    public java.lang.String getReflectImgDigest() {
        return null;
    }

    public java.lang.String getResultData() {
        return null;
    }

    public boolean getAs() {
        return false;
    }

    public java.lang.String toJson() {
        return null;
    }
}
