// Stand-in for the security guard SDK (com.taobao.securityjni) class GlobalInit: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.taobao.securityjni;

public class GlobalInit {

    public static void GlobalSecurityInitAsyncSo(android.content.ContextWrapper p0, java.lang.String p1) {
        
    }
}
