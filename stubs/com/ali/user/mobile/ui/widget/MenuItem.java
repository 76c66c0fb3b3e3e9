// Stand-in for the account-login SDK (com.ali.user.mobile) class MenuItem: one row of a
// BottomMenuFragment (its text, colour, size in pixels, and the listener of a tap).
package com.ali.user.mobile.ui.widget;

public class MenuItem {

    public int textColor;

    public float textSize;

    private String text;

    private MenuItemOnClickListener menuItemOnClickListener;

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setMenuItemOnClickListener(MenuItemOnClickListener listener) {
        this.menuItemOnClickListener = listener;
    }

    public MenuItemOnClickListener getMenuItemOnClickListener() {
        return menuItemOnClickListener;
    }
}
