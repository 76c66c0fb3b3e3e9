// Stand-in for the outside class BitmapUtils (com.alibaba.sdk.android.media.utils, not served): the media upload SDK: the members that the app calls, with plain default answers.
package com.alibaba.sdk.android.media.utils;

import android.graphics.Bitmap;

public class BitmapUtils {
    public BitmapUtils() {
    }

    public static Bitmap createBitmap(Object a0, int a1, int a2) {
        return null;
    }
}
