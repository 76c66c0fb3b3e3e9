// Stand-in for the class com.taobao.taolive.gift.view.ViewConstant of the live-room SDK (com.taobao.taolive): only the members that the app calls.
// The gift panel's colours (ARGB), as text, circle and progress-line colours take them.
package com.taobao.taolive.gift.view;

public class ViewConstant {
    public static final int COLOR_ENABLE_GRAY = 0xFF999999;
    public static final int COLOR_PINK = 0xFFFFC0CB;
    public static final int COLOR_RED = 0xFFFF0000;

    public ViewConstant() {
    }
}
