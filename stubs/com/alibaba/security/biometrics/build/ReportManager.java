// Stand-in for the face-liveness verification SDK (com.alibaba.security.biometrics) class ReportManager: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.alibaba.security.biometrics.build;

public class ReportManager {

    public java.lang.Object getStackTraceString(java.lang.Throwable p0) {
        return null;
    }

    public static com.alibaba.security.biometrics.build.ReportManager getInstance() {
        return null;
    }

    public java.lang.Object report(java.lang.String p0, android.os.Bundle p1) {
        return null;
    }
}
