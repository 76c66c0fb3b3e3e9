// Stand-in for the account-login SDK (com.ali.user.mobile) class DataProviderFactory: holds the app's DataProvider (and through it
// the application Context) for the login SDK's classes.
package com.ali.user.mobile.app.dataprovider;

import android.content.Context;

public class DataProviderFactory {
    private static DataProvider dataProvider;
    private static IOrangeConfig orangeConfig = new IOrangeConfig();

    public static synchronized void setDataProvider(DataProvider provider) {
        dataProvider = provider;
    }

    /** The provider set by the app; an empty one until then. */
    public static synchronized DataProvider getDataProvider() {
        if (dataProvider == null) {
            dataProvider = new DataProvider();
        }
        return dataProvider;
    }

    public static Context getApplicationContext() {
        Context c = getDataProvider().getContext();
        // Before the app sets its provider: the process's application, as the app's own core factory finds it.
        return c == null ? com.ali.user.mobile.core.dataprovider.DataProviderFactory.getApplicationContext() : c.getApplicationContext();
    }

    public static IOrangeConfig getOrangeConfig() {
        return orangeConfig;
    }

    /** The login SDK's remote switches; no config server here, so each answers its default. */
    public static class IOrangeConfig {
        public StringOrangeResult customProtocol() {
            return new StringOrangeResult();
        }
    }
}
