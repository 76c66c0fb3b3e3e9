// Stand-in for the account-login SDK (com.ali.user.mobile) class NavigatorManager: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.ali.user.mobile.navigation;

public class NavigatorManager {

    public static com.ali.user.mobile.navigation.NavigatorManager getInstance() {
        return null;
    }
}
