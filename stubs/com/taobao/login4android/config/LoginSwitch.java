// Stand-in for the login4android login SDK class LoginSwitch: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.taobao.login4android.config;

public class LoginSwitch {

    public static boolean isInABTestRegion(java.lang.String p0, int p1) {
        return false;
    }
}
