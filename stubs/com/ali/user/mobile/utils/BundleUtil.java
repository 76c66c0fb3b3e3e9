// Stand-in for the account-login SDK (com.ali.user.mobile) class BundleUtil: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.ali.user.mobile.utils;

public class BundleUtil {

    public android.os.Bundle serialBundle(java.lang.String p0) {
        return null;
    }

    public int getDefaultLoginSite() {
        return 0;
    }

    public java.lang.String generateApiReferer() {
        return null;
    }

    public boolean isMultiSite() {
        return false;
    }
}
