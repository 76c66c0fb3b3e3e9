// Stand-in for the face-liveness verification SDK (com.alibaba.security.biometrics) class EventReporter: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing; there is one reporter.
package com.alibaba.security.biometrics.build;

public class EventReporter {

    private static final EventReporter INSTANCE = new EventReporter();

    private long lastRawDataTime;

    public static com.alibaba.security.biometrics.build.EventReporter getInstance() {
        return INSTANCE;
    }

    /** The least ms between two raw sensor data reports; 0: none are sent (no service here). */
    public long getRawDataInterval() {
        return 0;
    }

    public long getLastRawDataTime() {
        return lastRawDataTime;
    }

    public void setLastRawDataTime(long time) {
        lastRawDataTime = time;
    }

    public java.lang.Object reportException(java.lang.Throwable p0) {
        return null;
    }

    public java.lang.Object report(java.lang.String p0, android.os.Bundle p1) {
        return null;
    }

    public java.lang.Object report(java.lang.String p0, java.lang.Object p1) {
        return null;
    }

    public java.lang.Object reportError(java.lang.Throwable p0) {
        return null;
    }

    public java.lang.Object init(java.lang.Object p0) {
        return null;
    }

    public java.lang.Object reportEvent(java.lang.String p0, android.os.Bundle p1) {
        return null;
    }

    public java.lang.Object report(java.lang.Throwable p0) {
        return null;
    }
}
