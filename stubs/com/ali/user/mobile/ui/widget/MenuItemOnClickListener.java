// Stand-in for the account-login SDK (com.ali.user.mobile) class MenuItemOnClickListener: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.ali.user.mobile.ui.widget;

public class MenuItemOnClickListener {

    public MenuItemOnClickListener() {
    }
    public MenuItemOnClickListener(java.lang.Object p0, com.ali.user.mobile.ui.widget.MenuItem p1) {
    }

    public void onClickMenuItem(android.view.View v, com.ali.user.mobile.ui.widget.MenuItem item) {
        
    }

    public void onCancelClick() {
        
    }

    public void onCancel(android.content.DialogInterface dialog) {
        
    }
}
