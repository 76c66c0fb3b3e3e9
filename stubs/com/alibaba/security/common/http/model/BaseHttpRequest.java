// Stand-in for the security client SDK (com.alibaba.security) class BaseHttpRequest: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.alibaba.security.common.http.model;

public class BaseHttpRequest {

    public int methodType() {
        return 0;
    }

    public java.lang.String body() {
        return null;
    }

    public java.lang.String path() {
        return null;
    }

    public boolean isAsync() {
        return false;
    }

    public java.lang.Object classType() {
        return null;
    }

    public java.lang.Object apiName() {
        return null;
    }
}
