// Stand-in for the login4android login SDK class LoginTLogAdapter: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.taobao.login4android.log;

public class LoginTLogAdapter {

    public java.lang.Object w(java.lang.String p0, java.lang.String p1, java.lang.Exception p2) {
        return null;
    }

    public java.lang.Object e(java.lang.String p0, java.lang.Exception p1) {
        return null;
    }

    public java.lang.Object d(java.lang.String p0, java.lang.String p1) {
        return null;
    }

    public java.lang.Object e(java.lang.String p0, java.lang.String p1, java.lang.Throwable p2) {
        return null;
    }
}
