/*
 * Lenient parsers for guide JSON fields: each returns a fallback (black, the given default, or
 * false) instead of throwing when input is empty or malformed.
 */
package com.taobao.taopai.stage.guide;

import android.graphics.Color;
import android.text.TextUtils;

import java.io.File;

class GuideParseUtils {

    /**
     * 解析颜色值
     */
    static int parseColor(String fontColor) {
        if (TextUtils.isEmpty(fontColor)) {
            return Color.BLACK;
        }
        try {
            return Color.parseColor(fontColor);
        } catch (Exception e) {
            return Color.BLACK;
        }
    }

    /**
     * 转换float
     */
    static float convertScaleFloat(String scale, float defaultValue) {
        if (TextUtils.isEmpty(scale)) {
            return defaultValue;
        }
        try {
            return Float.parseFloat(scale);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * 图片是否存在
     */
    static boolean isImageExist(String stickerDir, String path) {
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(stickerDir)) {
            return false;
        }
        // The directory and relative path are joined with the platform separator, so "dir" and
        // "a.png" give "dir/a.png".
        File file = new File(stickerDir + File.separator + path);
        return file.exists();
    }
}
