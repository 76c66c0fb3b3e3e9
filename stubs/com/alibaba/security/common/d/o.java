// Stand-in for the security client SDK (com.alibaba.security) class o: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.alibaba.security.common.d;

public class o {

    public static java.lang.Object a(java.lang.String p0) {
        return null;
    }
}
