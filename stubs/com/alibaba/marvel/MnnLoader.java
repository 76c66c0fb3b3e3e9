// Stand-in for the class com.alibaba.marvel.MnnLoader of the Marvel video editing SDK: loads the MNN inference
// library the engine needs; only a successful load is remembered, so a failed one is tried again next time.
package com.alibaba.marvel;

import android.util.Log;

public class MnnLoader {
    private static boolean sLoaded;

    public static synchronized boolean initialize() {
        if (sLoaded) {
            return true;
        }
        try {
            System.loadLibrary("MNN");
            sLoaded = true;
        } catch (Throwable e) {
            Log.e("MnnLoader", "load libMNN.so failed", e);
        }
        return sLoaded;
    }
}
