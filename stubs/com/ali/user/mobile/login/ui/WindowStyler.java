// Stand-in for the account-login SDK (com.ali.user.mobile) class WindowStyler: only the members the app calls; each call gives the window a plain background of the colour p0 (0: transparent, so the dialog's own layout shows).
package com.ali.user.mobile.login.ui;

public class WindowStyler {

    public static void setWindowBackground(int p0, android.view.Window p1) {
        p1.setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(p0));
    }

    public static void applyStyle(int p0, android.view.Window p1) {
        p1.setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(p0));
    }

    public static void applyWindowStyle(int p0, android.view.Window p1) {
        p1.setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(p0));
    }
}
