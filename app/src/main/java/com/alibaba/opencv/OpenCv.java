/*
 * Loads the native library, printing any load failure instead of rethrowing it, and returns 1 in
 * both cases.
 */
package com.alibaba.opencv;

import android.content.Context;

public class OpenCv {
    public static int init(Context context) {
        try {
            System.loadLibrary("AliCVKit");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return 1;
    }
}
