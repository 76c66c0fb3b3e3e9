/*
 * Maps a version string to an integer code: exactly "guangguang" gives 3, and any other value,
 * null included, gives 2.
 */
package com.taobao.taopai.business.music;

import android.text.TextUtils;

public class MusicVerHelper {

    private static final int VER_DEFAULT = 0x2;

    private static final int VER_GUANGGUANG = 0x3;



    /**
     * @param verStr 支持的版本号，内部控制
     */
    public static int getVer(String verStr) {
        if (TextUtils.equals(verStr, "guangguang")) {
            return VER_GUANGGUANG;
        } else {
            return VER_DEFAULT;
        }
    }

}
