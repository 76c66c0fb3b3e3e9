// Stand-in for the account-login SDK (com.ali.user.mobile) class AlipayInfo: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.ali.user.mobile.info;

public class AlipayInfo {

    public static com.ali.user.mobile.info.AlipayInfo getInstance() {
        return null;
    }

    public java.lang.Object getApdid() {
        return null;
    }
}
