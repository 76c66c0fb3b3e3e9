// Stand-in for the UI kit class TBPublicMenu: only what the app calls.
package com.taobao.uikit.actionbar;

public class TBPublicMenu {
    public java.util.ArrayList<TBPublicMenuItem> mExtraMenus = new java.util.ArrayList<>();
    public boolean mNewMenu;
    public static java.util.ArrayList<TBPublicMenuItem> sMessageMenus = new java.util.ArrayList<>();
    public static java.util.ArrayList<TBPublicMenuItem> sPublicMenus = new java.util.ArrayList<>();
    private int actionViewIconColor;
    /** The colour of the menu's action icons. */
    public void setActionViewIconColor(int color) { actionViewIconColor = color; }
    public int getActionViewIconColor() { return actionViewIconColor; }
    private android.view.View customOverflow;
    /** The view that the page shows in place of the menu's overflow button. */
    public void setCustomOverflow(android.view.View view) { customOverflow = view; }
    public android.view.View getCustomOverflow() { return customOverflow; }
}
