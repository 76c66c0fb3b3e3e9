// Stand-in for the face-liveness verification SDK (com.alibaba.security.biometrics) class ErrorReporter: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing; there is one reporter.
package com.alibaba.security.biometrics.face.auth.report;

public class ErrorReporter {

    private static final ErrorReporter INSTANCE = new ErrorReporter();

    public static com.alibaba.security.biometrics.face.auth.report.ErrorReporter getInstance() {
        return INSTANCE;
    }

    public java.lang.Object reportError(java.lang.Throwable p0) {
        return null;
    }

    public java.lang.Object reportEvent(java.lang.String p0, android.os.Bundle p1) {
        return null;
    }

    public java.lang.Object reportEvent(java.lang.String p0, java.lang.Object p1) {
        return null;
    }

    public java.lang.Object report(java.lang.Throwable p0) {
        return null;
    }
}
