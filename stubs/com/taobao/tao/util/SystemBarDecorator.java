// Stand-in for the outside class SystemBarDecorator (com.taobao.tao.util, not served): the members that the app calls, with plain default answers.
package com.taobao.tao.util;

import android.app.Activity;
import android.app.Application;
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

    public static <T> T getStatusBarHeight(Application a0) {
        return null;
    }

    public static int getStatusBarHeight(Context a0) {
        return 0;
    }

    public static <T> T getStatusBarHeight(Object a0) {
        return null;
    }
}
