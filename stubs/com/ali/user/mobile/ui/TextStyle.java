// Stand-in for the account-login SDK (com.ali.user.mobile) class TextStyle: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.ali.user.mobile.ui;

public class TextStyle {

    public java.lang.Object textColor;

    public java.lang.Object textSize;

    public boolean textBackground;
}
