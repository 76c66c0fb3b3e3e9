// Stand-in for the security client SDK (com.alibaba.security) class ClientAlgoResult: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.alibaba.security.client.smart.core.algo;

public class ClientAlgoResult {

    public static java.lang.Object obtain(java.lang.String p0, java.lang.String p1) {
        return null;
    }
}
