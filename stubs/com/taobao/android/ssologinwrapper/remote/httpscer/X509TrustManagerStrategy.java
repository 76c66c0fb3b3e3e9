// Stand-in for the single-sign-on wrapper SDK class X509TrustManagerStrategy: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.taobao.android.ssologinwrapper.remote.httpscer;

public class X509TrustManagerStrategy {

    public static boolean getX509TrustManager() {
        return false;
    }

    public java.lang.Object setX509TrustManager(java.lang.Object p0) {
        return null;
    }
}
