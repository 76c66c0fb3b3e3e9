// Stand-in for the outside class QUI (com.taobao.qui, not served): the QUI widget kit: the members that the app calls, with plain default answers.
package com.taobao.qui;

import android.content.Context;

public class QUI {
    public QUI() {
    }

    public int x;

    public static int dp2px(Context a0, float a1) {
        return 0;
    }

    public static int dp2px(Context a0, int a1) {
        return 0;
    }

    public static QUI getScreenSize(Context a0) {
        return new QUI();
    }

    public static int getStatusBarHeight(Context a0) {
        return 0;
    }

    public static boolean isTabletDevice(Context a0) {
        return false;
    }

    public static int sp2px(Context a0, int a1) {
        return 0;
    }
}
