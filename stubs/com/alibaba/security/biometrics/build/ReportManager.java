// Stand-in for the face-liveness verification SDK (com.alibaba.security.biometrics) class ReportManager: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.alibaba.security.biometrics.build;

public class ReportManager {

    private static final com.alibaba.security.biometrics.build.ReportManager INSTANCE = new com.alibaba.security.biometrics.build.ReportManager();

    public static java.lang.String getStackTraceString(java.lang.Throwable p0) {
        return android.util.Log.getStackTraceString(p0);
    }

    public static com.alibaba.security.biometrics.build.ReportManager getInstance() {
        return INSTANCE;
    }

    public java.lang.Object report(java.lang.String p0, android.os.Bundle p1) {
        return null;
    }
}
