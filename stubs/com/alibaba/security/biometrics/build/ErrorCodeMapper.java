// Stand-in for the face-liveness verification SDK (com.alibaba.security.biometrics) class ErrorCodeMapper: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.alibaba.security.biometrics.build;

public class ErrorCodeMapper {

    public static int mapErrorCode(int p0) {
        return 0;
    }
}
