// Stand-in for the outside class Utils (com.taobao.mira.core.utils, not served): the members that the app calls, with plain default answers.
package com.taobao.mira.core.utils;

import android.graphics.Bitmap;

public class Utils {
    public Utils() {
    }

    public static byte[] getPixelsRGBA(Bitmap bitmap) {
        return null;
    }
}
