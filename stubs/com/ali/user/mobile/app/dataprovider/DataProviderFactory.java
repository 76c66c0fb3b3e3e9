// Stand-in for the account-login SDK (com.ali.user.mobile) class DataProviderFactory: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.ali.user.mobile.app.dataprovider;

public class DataProviderFactory {

    public static java.lang.Object getApplicationContext() {
        return null;
    }

    public static java.lang.Object getDataProvider() {
        return null;
    }

    public static java.lang.Object getOrangeConfig() {
        return null;
    }
}
