// Stand-in for the outside class BitmapUtil (com.taobao.umipublish.util, not served): the members that the app calls, with plain default answers.
package com.taobao.umipublish.util;

import android.graphics.Bitmap;

public class BitmapUtil {
    public BitmapUtil() {
    }

    public static java.lang.String getCacheDir() {
        return null;
    }

    public static boolean saveToFile(Object a0, Bitmap bitmap) {
        return false;
    }
}
