// Stand-in for the account-login SDK (com.ali.user.mobile) class TextStyle: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.ali.user.mobile.ui;

public class TextStyle {

    public int textColor;

    public float textSize;

    public int textBackground;
}
