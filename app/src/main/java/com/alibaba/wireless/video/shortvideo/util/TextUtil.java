/*
 * Holds one static helper whose body returns null for every argument.
 */
package com.alibaba.wireless.video.shortvideo.util;

import android.text.TextUtils;

public class TextUtil {
    public static String textToContent(String text, String volumeColumn) {
        if (TextUtils.isEmpty(text)) {

        }
        return null;
    }
}
