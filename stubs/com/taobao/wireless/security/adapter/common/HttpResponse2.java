// Stand-in for the security guard SDK (com.taobao.wireless.security) class HttpResponse2: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.taobao.wireless.security.adapter.common;

public class HttpResponse2 {

    public java.lang.Object getBody() {
        return null;
    }

    public int getStatusCode() {
        return 0;
    }
}
