/*
 * Starts one background-priority HandlerThread named "efs-base" when the class is first loaded and
 * exposes it through a public static field.
 */
package com.efs.sdk.base.core.util.concurrent;

import android.os.HandlerThread;
import android.os.Process;

import com.alibaba.wireless.belrevia.Dog;

public class BackGroundThreadUtil {
    public static HandlerThread sHandlerThread = null;

    static {
        Dog.watch(494, "com.efs.sdk:efs-core");
        sHandlerThread = new HandlerThread("efs-base", Process.THREAD_PRIORITY_BACKGROUND);
        sHandlerThread.start();
    }
}
