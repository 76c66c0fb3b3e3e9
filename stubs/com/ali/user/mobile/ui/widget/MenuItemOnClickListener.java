// Stand-in for the account-login SDK (com.ali.user.mobile) class MenuItemOnClickListener: a tap on
// a row of a BottomMenuFragment closes the menu and hands the row to onClickMenuItem.
package com.ali.user.mobile.ui.widget;

import android.view.View;

public abstract class MenuItemOnClickListener implements View.OnClickListener {

    private final BottomMenuFragment fragment;
    private final MenuItem item;

    public MenuItemOnClickListener(BottomMenuFragment fragment, MenuItem item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        fragment.dismissAllowingStateLoss();
        onClickMenuItem(v, item);
    }

    public abstract void onClickMenuItem(View v, MenuItem item);
}
