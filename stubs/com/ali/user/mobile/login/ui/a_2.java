// Stand-in for the account-login SDK (com.ali.user.mobile) class a_2: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.ali.user.mobile.login.ui;

public class a_2 {

    public static void b(int p0, android.view.Window p1) {
        
    }
}
