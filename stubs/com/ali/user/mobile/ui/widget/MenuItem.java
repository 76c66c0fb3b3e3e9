// Stand-in for the account-login SDK (com.ali.user.mobile) class MenuItem: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.ali.user.mobile.ui.widget;

public class MenuItem {

    public java.lang.Object textColor;

    public java.lang.Object textSize;

    public java.lang.Object setMenuItemOnClickListener(com.ali.user.mobile.ui.widget.MenuItemOnClickListener p0) {
        return null;
    }
}
