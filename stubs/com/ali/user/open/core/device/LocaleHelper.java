// Stand-in for the account-member SDK (com.ali.user.open) class LocaleHelper: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.ali.user.open.core.device;

public class LocaleHelper {

    public static java.lang.Object getLocale(android.os.LocaleList p0) {
        return null;
    }
}
