// Stand-in for the account-member SDK (com.ali.user.open) class Environment: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.ali.user.open.core.config;

public class Environment {

    public static final java.lang.String PRE = "PRE";

    public static final java.lang.String TEST = "TEST";

    public static final java.lang.String ONLINE = "ONLINE";
}
