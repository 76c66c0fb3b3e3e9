// Stand-in for the face-liveness verification SDK (com.alibaba.security.biometrics) class ParamValidatorImpl: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.alibaba.security.biometrics.build;

public class ParamValidatorImpl extends ParamValidator {

    public ParamValidatorImpl() {
    }
    public ParamValidatorImpl(java.lang.Object p0) {
    }

    public ParamValidatorImpl(android.content.Context p0) {
    }
}
