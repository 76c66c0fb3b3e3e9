// Stand-in for the outside class ISUtil (com.cyrarex.imagesearch.utils, not served): the members that the app calls, with plain default answers.
package com.cyrarex.imagesearch.utils;

import android.app.Activity;
import android.app.Application;

public class ISUtil {
    public ISUtil() {
    }

    public static int dip2px(Activity a0, float a1) {
        return 0;
    }

    public static <T> T dip2px(Application a0, int a1) {
        return null;
    }
}
