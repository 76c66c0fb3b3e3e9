// Stand-in for the security client SDK (com.alibaba.security) class a_2: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.alibaba.security.common.c;

public class a_2 {

    public static void b() {
        
    }
}
