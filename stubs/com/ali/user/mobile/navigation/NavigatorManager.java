// Stand-in for the account-login SDK (com.ali.user.mobile) class NavigatorManager: only the members the app calls; one
// instance; no web page or service behind it here, so its navigation does nothing.
package com.ali.user.mobile.navigation;

public class NavigatorManager {
    private static final NavigatorManager INSTANCE = new NavigatorManager();

    public static com.ali.user.mobile.navigation.NavigatorManager getInstance() {
        return INSTANCE;
    }

    public void navToRegWebViewPage(android.content.Context context, java.lang.String url, java.lang.String pageName,
                                    java.lang.String regType, com.ali.user.mobile.model.LoginParam loginParam) {
    }
}
