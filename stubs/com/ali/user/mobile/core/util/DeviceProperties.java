// Stand-in for the account-login SDK (com.ali.user.mobile) class DeviceProperties: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.ali.user.mobile.core.util;

public class DeviceProperties {

    public static java.lang.String getProperties(java.lang.String p0) {
        return null;
    }
}
