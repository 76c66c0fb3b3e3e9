// Stand-in for the account-login SDK (com.ali.user.mobile) class WindowStyler: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.ali.user.mobile.login.ui;

public class WindowStyler {

    public static void setWindowBackground(int p0, android.view.Window p1) {
        
    }

    public static void applyStyle(int p0, android.view.Window p1) {
        
    }

    public static void applyWindowStyle(int p0, android.view.Window p1) {
        
    }
}
