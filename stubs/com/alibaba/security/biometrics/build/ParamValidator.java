// Stand-in for the face-liveness verification SDK (com.alibaba.security.biometrics) class build.ParamValidator: checks an
// auth step's params and keeps the error code of what it found wrong.
package com.alibaba.security.biometrics.build;

public class ParamValidator {
    protected int errorCode;

    public int getErrorCode() {
        return errorCode;
    }

    public boolean validate(android.os.Bundle params) {
        return check(params);
    }

    public boolean check(android.os.Bundle params) {
        return errorCode == 0;
    }
}
