/*
 * Reports whether the device runs API level 29 (Android 10) or later.
 */
package com.taobao.taopai.business.image.album.loader;

import android.os.Build;

/**
 * 相册工具类
 */
public class AlbumUtils {

    /**
     * 当前系统版本是否不低于29（Android 10）
     */
    public static boolean isTargetSdkAbove29() {
        return Build.VERSION.SDK_INT >= 29;
    }

}
