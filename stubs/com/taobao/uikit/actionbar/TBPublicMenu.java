// Stand-in for the UI kit class TBPublicMenu: only what the app calls.
package com.taobao.uikit.actionbar;

public class TBPublicMenu {
    public Object mExtraMenus;
    public boolean mNewMenu;
    public static Object sMessageMenus;
    public static Object sPublicMenus;
}
