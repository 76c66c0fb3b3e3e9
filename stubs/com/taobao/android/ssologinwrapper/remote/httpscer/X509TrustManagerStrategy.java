// Stand-in for the single-sign-on wrapper SDK class X509TrustManagerStrategy: holds the trust manager that the wrapper's HTTPS requests use; none set means the platform's default trust store.
package com.taobao.android.ssologinwrapper.remote.httpscer;

import javax.net.ssl.X509TrustManager;

public class X509TrustManagerStrategy {

    private static volatile X509TrustManager sTrustManager;

    public static X509TrustManager getX509TrustManager() {
        return sTrustManager;
    }

    public static void setX509TrustManager(X509TrustManager trustManager) {
        sTrustManager = trustManager;
    }
}
