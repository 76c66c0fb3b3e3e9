/*
 * Reports debug mode, which is on when set explicitly or when a marker file exists under
 * /data/local/tmp.
 */
package com.efs.sdk.base.core.util;

import com.alibaba.wireless.belrevia.Dog;

import java.io.File;

public class DebugBridge {

    static {
        Dog.watch(494, "com.efs.sdk:efs-core");
    }

    private static Boolean debugFileExists = null;
    private static boolean debugMode = false;

    public static void setDebugMode(boolean enable) {
        debugMode = enable;
    }

    public static boolean isDebugMode() {
        if (!debugMode) {
            // The file check runs at most once per process and is cached. After that, a cleared
            // flag is restored from the cached result on every call, so setDebugMode(false) cannot
            // turn debug off if the file existed at the first check.
            if (debugFileExists  == null) {
                debugFileExists = new File("/data/local/tmp/" + "5e975569").exists();
            }
            debugMode = debugFileExists;
        }
        return debugMode;
    }
}
