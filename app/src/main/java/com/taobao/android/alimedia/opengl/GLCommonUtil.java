/*
 * Provides a static checkGlError method that takes an operation label; its body is empty, so calls
 * return immediately.
 */
package com.taobao.android.alimedia.opengl;

import android.annotation.TargetApi;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class GLCommonUtil {

    public static void checkGlError(String op) {
    }
}
