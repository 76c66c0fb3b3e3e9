// Stand-in for the account-login SDK (com.ali.user.mobile) class HttpCaller: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.ali.user.mobile.rpc.transport.http;

public class HttpCaller {

    public HttpCaller() {
    }
    public HttpCaller(java.lang.String p0, java.lang.Object p1) {
    }

    public java.lang.Object call() {
        return null;
    }
}
