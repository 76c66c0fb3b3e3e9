// Stand-in for the class com.taobao.taolive.gift.view.ViewConstant of the live-room SDK (com.taobao.taolive): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.taolive.gift.view;

public class ViewConstant {
    public static final java.lang.Object COLOR_ENABLE_GRAY = null;
    public static final int COLOR_PINK = 2;
    public static final int COLOR_RED = 3;

    public ViewConstant() {
    }
}
