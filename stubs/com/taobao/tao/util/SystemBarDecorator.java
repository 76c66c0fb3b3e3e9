// Stand-in for the outside class SystemBarDecorator (com.taobao.tao.util, not served): the members that the app calls, with plain default answers.
package com.taobao.tao.util;

import android.app.Activity;
import android.content.Context;

public class SystemBarDecorator {
    public SystemBarDecorator() {
    }

    public SystemBarDecorator(Activity a0) {
    }

    public SystemBarDecorator(Object a0) {
    }

    public void a(boolean a0) {
    }

    public static int b(Context a0) {
        int id = a0.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? a0.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int getStatusBarHeight(Context a0) {
        return b(a0);
    }
}
