/*
 * Reads the device's total RAM once through ActivityManager, caches it in a static field, and also
 * returns it converted to megabytes.
 */
package com.ali.watchmem.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import com.ali.watchmem.global.Global;

/**
 * Watchmem内存相关工具类
 */
public class WatchmemMemoryUtils {
    /**
     * A value of -1 means not read yet; it stays -1 when the ActivityManager is unavailable, so
     * the next call tries again.
     */
    private static long totalMemory = -1;
    private WatchmemMemoryUtils() {
    }

    /**
     * 获取总内存大小
     */
    public static long getTotalMemoryByte() {
        if (totalMemory == -1) {
            Context context = Global.instance().context();
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (null != am) {
                ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
                am.getMemoryInfo(mi);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    totalMemory = mi.totalMem;
                } else {
                    // API < 16 没有 totalMem，使用固定的默认值
                    totalMemory = 700 * 1024 * 1024;
                }
            }
        }
        return totalMemory;
    }

    /**
     * 获取总内存大小，单位MB
     */
    public static long getTotalMemoryMB() {
        // Integer division truncates, for example 1536 MB plus 512 KB gives 1536, and a
        // still-unread -1 gives 0.
        return getTotalMemoryByte() / 1024 / 1024;
    }
}
