// Stand-in for the account-login SDK (com.ali.user.mobile) class AppInfo: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.ali.user.mobile.info;

public class AppInfo {

    private static final com.ali.user.mobile.info.AppInfo INSTANCE = new com.ali.user.mobile.info.AppInfo();

    public static com.ali.user.mobile.info.AppInfo getInstance() {
        return INSTANCE;
    }

    // No login SDK has been given the app's version here.
    public String getAppVersion() {
        return null;
    }

    // No login SDK has been given the device id here.
    public String getUtdid() {
        return null;
    }

    public java.lang.Object getSdkVersion() {
        return null;
    }

    public java.lang.Object getAndroidAppVersion() {
        return null;
    }

    public java.lang.Object getApdid() {
        return null;
    }

    public java.lang.String getUmidToken() {
        return null;
    }
}
