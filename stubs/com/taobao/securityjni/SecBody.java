// Stand-in for the security guard SDK (com.taobao.securityjni) class SecBody: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.taobao.securityjni;

public class SecBody {

    public SecBody() {
    }
    public SecBody(android.content.ContextWrapper p0) {
    }

    public java.lang.String getSecBodyData(java.lang.String p0) {
        return null;
    }
}
