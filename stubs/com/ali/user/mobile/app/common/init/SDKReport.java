// Stand-in for the account-login SDK (com.ali.user.mobile) class SDKReport: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.ali.user.mobile.app.common.init;

public class SDKReport {

    private static final com.ali.user.mobile.app.common.init.SDKReport INSTANCE = new com.ali.user.mobile.app.common.init.SDKReport();

    public static com.ali.user.mobile.app.common.init.SDKReport getInstance() {
        return INSTANCE;
    }

    public java.lang.Object reportAlipayInfo() {
        return null;
    }
}
