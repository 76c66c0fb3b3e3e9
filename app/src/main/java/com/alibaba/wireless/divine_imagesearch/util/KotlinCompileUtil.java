/*
 * Supplies Android system UI flag values as plain ints, so Kotlin code can use them without
 * referring to the platform constants.
 */
package com.alibaba.wireless.divine_imagesearch.util;

/**
 *
 * 当用kotlin写编译api依赖library的项目时，用到一些aar中的常量会报错，需要用固定值替代
 * 目前使用到的常量：
 * SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
 * SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
 *
 *
 * */
public class KotlinCompileUtil {
    // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    public static int getDecorSystemUIVisibility() {
        // Equals 0x2000 | 0x400, the values of the two methods below combined.
        return 0x00002400;
    }

    public static int getSystemUiFlagLightStatusBar() {
        return 0x00002000;
    }

    public static int getSystemUiFlagLayoutFullScreen() {
        return 0x00000400;
    }
}
