// Stand-in for the UI kit class TBPublicMenu: only what the app calls.
package com.taobao.uikit.actionbar;

public class TBPublicMenu {
    public Object mExtraMenus;
    public boolean mNewMenu;
    public static Object sMessageMenus;
    public static Object sPublicMenus;
    private int actionViewIconColor;
    /** The colour of the menu's action icons. */
    public void setActionViewIconColor(int color) { actionViewIconColor = color; }
    public int getActionViewIconColor() { return actionViewIconColor; }
}
