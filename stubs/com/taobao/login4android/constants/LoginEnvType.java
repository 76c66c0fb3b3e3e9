// Stand-in for the login4android login SDK class LoginEnvType: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.taobao.login4android.constants;

public class LoginEnvType {

    public static final java.lang.String DEV = "DEV";

    public static final java.lang.String PRE = "PRE";

    public static final java.lang.String ONLINE = "ONLINE";
}
