// Stand-in for the account-login SDK (com.ali.user.mobile) class BundleUtil: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.ali.user.mobile.utils;

public class BundleUtil {

    public static android.os.Bundle serialBundle(java.lang.String p0) {
        return null;
    }

    public static int getDefaultLoginSite() {
        return 0;
    }

    public static java.lang.String generateApiReferer() {
        return null;
    }

    public static boolean isMultiSite() {
        return false;
    }
}
