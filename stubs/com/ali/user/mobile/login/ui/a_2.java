// Stand-in for the account-login SDK (com.ali.user.mobile) class a_2: only the members the app calls; b gives the window a plain background of the colour p0 (0: transparent).
package com.ali.user.mobile.login.ui;

public class a_2 {

    public static void b(int p0, android.view.Window p1) {
        p1.setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(p0));
    }
}
