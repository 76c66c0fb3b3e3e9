/*
 * Loads the native mnnpybridge library on demand and reports the outcome as a boolean instead of
 * throwing.
 */
package com.taobao.android.mnnpybridge;

import android.util.Log;

public class MNNPyBridge {

    public static boolean loadLibs() {
        boolean isLibsLoaded = false;
        try {
            System.loadLibrary("mnnpybridge");
            // Reached only when loading returns without throwing.
            isLibsLoaded = true;
        } catch (Throwable e) {
            Log.e("MNNPyBridge", "load libmnnpybridge.so exception=%s", e);
        }
        return isLibsLoaded;
    }
}
