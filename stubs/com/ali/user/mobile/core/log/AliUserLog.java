// Stand-in for the account-login SDK (com.ali.user.mobile) class AliUserLog: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.ali.user.mobile.core.log;

public class AliUserLog {

    public java.lang.Object d(java.lang.String p0, java.lang.String p1) {
        return null;
    }

    public java.lang.Object i(java.lang.String p0, java.lang.String p1) {
        return null;
    }

    public java.lang.Object e(java.lang.String p0, java.lang.String p1) {
        return null;
    }

    public java.lang.Object w(java.lang.String p0, java.lang.String p1) {
        return null;
    }

    public java.lang.Object init(boolean p0) {
        return null;
    }

    public java.lang.Object e(java.lang.String p0, java.lang.String p1, java.lang.Exception p2) {
        return null;
    }

    public java.lang.Object e(java.lang.String p0, java.lang.Exception p1) {
        return null;
    }

    public java.lang.Object v(java.lang.String p0, java.lang.String p1) {
        return null;
    }

    public java.lang.Object printStackTraceAndMore(java.lang.Exception p0) {
        return null;
    }

    public java.lang.Object printStackTraceAndMore(java.io.IOException p0) {
        return null;
    }
}
