// Stand-in for the outside class MediaFileUtils (com.taobao.av.util, not served): the members that the app calls, with plain default answers.
package com.taobao.av.util;

import android.graphics.Bitmap;

public class MediaFileUtils {
    public MediaFileUtils() {
    }

    public static boolean checkSDCardAvailable() {
        return false;
    }

    public static java.lang.String savePhotoToSDCard(Bitmap bitmap, String a1, String a2) {
        return null;
    }
}
