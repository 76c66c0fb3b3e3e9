// Stand-in for the security client SDK (com.alibaba.security) class Logging: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.alibaba.security.common.log;

public class Logging {

    public java.lang.Object e(java.lang.String p0, java.lang.String p1) {
        return null;
    }

    public java.lang.Object w(java.lang.String p0, java.lang.String p1) {
        return null;
    }

    public boolean isEnable() {
        return false;
    }

    public java.lang.Object setEnable(boolean p0) {
        return null;
    }

    public java.lang.Object d(java.lang.String p0, java.lang.String p1) {
        return null;
    }

    public java.lang.Object e(java.lang.String p0, java.lang.Throwable p1) {
        return null;
    }

    public java.lang.Object e(java.lang.String p0, java.lang.OutOfMemoryError p1) {
        return null;
    }
}
