// Stand-in for the face-liveness verification SDK (com.alibaba.security.biometrics) class build.ParamValidatorImpl: the
// ParamValidator of the face pages: the params must be there (else error 200, unknown error).
package com.alibaba.security.biometrics.build;

public class ParamValidatorImpl extends ParamValidator {

    public ParamValidatorImpl(android.content.Context context) {
    }

    @Override
    public boolean check(android.os.Bundle params) {
        errorCode = params == null ? 200 : 0;
        return errorCode == 0;
    }
}
