/*
 * Marks fallback per process by creating empty files in the "landaNor" folder under the cache dir,
 * and answers whether a mark exists, with an optional expiry in days. isFallback caches its answer
 * by file name for the life of the process, so creating or deleting the file later does not change
 * the answer for that name. The first positive answer for a name fires the optional callback.
 * markFallback and clearFallback change the file only, not the cache.
 */
package com.alibaba.android.dingtalk.anrcanary.compat;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.dingtalk.anrcanary.compat.log.CompatLog;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

public class MarkFallbackUtils {
    /**
     * Keyed by file name only, not the full path, and never cleared here.
     */
    static final ConcurrentHashMap<String, Boolean> sIsFallbackCacheMap = new ConcurrentHashMap<>();
    /**
     * 24 * 3600 * 1000 = 86,400,000 ms, one day.
     */
    static final long DAY_TIME = 24 * 3600 * 1000L;

    private static IFallbackCallback sCallback;

    public static void setCallback(IFallbackCallback callback) {
        if (callback == null) {
            return;
        }
        sCallback = callback;
    }

    public static boolean isFallback(File file) {
        return isFallback(file, -1);
    }

    /**
     * validTime counts days, and a value of 0 or less means no expiry. An exception before the
     * result is cached returns false without caching, so the next call tries again.
     */
    public static boolean isFallback(File file, int validTime) {
        if (file == null) {
            return false;
        }
        try {
            final String name = file.getName();
            if (TextUtils.isEmpty(name)) {
                return false;
            }
            final Boolean cacheValue = sIsFallbackCacheMap.get(name);
            if (cacheValue != null) {
                return cacheValue;
            }
            boolean needFallback = isFallbackFileValid(file, validTime);
            Log.e("LandaNorCompat",
                    "isFallback, file = " + name + ", needFallback = " + needFallback + ", expiredDayTime = " + validTime);
            // putIfAbsent decides a race: a thread that loses returns the stored value, so only
            // the thread whose result was stored can fire the callback.
            final Boolean previous = sIsFallbackCacheMap.putIfAbsent(name, needFallback);
            if (previous != null) {
                return previous;
            }
            // Read once, so the null check and the call use the same reference. A throwing
            // callback is logged and does not change the result.
            final IFallbackCallback callback = sCallback;
            if (needFallback && callback != null) {
                try {
                    callback.onFallbackOccur(name);
                } catch (Throwable t) {
                    CompatLog.log(t.getLocalizedMessage(), t);
                }
            }
            return needFallback;
        } catch (Exception e) {
            CompatLog.log(e.getLocalizedMessage(), e);
        }
        return false;
    }

    /**
     * With valiTime 3 the window is 259,200,000 ms: a file modified 2 days ago gives true, while
     * one modified 4 days ago is deleted and gives false. Math.abs treats a timestamp in the
     * future by its distance. The int times long product is computed as a long.
     */
    static boolean isFallbackFileValid(File file, int valiTime) {
        if (valiTime > 0) { // >0 表示有有效期
            if (!file.exists()) {
                return false;
            }
            // use file.lastModified instead of creation time.
            long lastModifyTime = file.lastModified();
            long duration = Math.abs(System.currentTimeMillis() - lastModifyTime);
            if (duration < (valiTime * DAY_TIME)) { // 有效期内
                return true;
            }
            clearFallback(file);
            return false;
        } else { // 一直有效
            return file.exists();
        }
    }

    /**
     * createNewFile's false for an existing file is ignored. setLastModified then refreshes the
     * timestamp, so marking again restarts the expiry window. The result is whether the file
     * exists afterwards.
     */
    public static boolean markFallback(Context context, File file) {
        boolean dirReady = makeDirs(context);
        if (!dirReady) {
            return false;
        }
        try {
            file.createNewFile();
            file.setLastModified(System.currentTimeMillis());
            return file.exists();
        } catch (Exception e) {
            clearFallback(file);
            CompatLog.log(e.getLocalizedMessage(), e);
        }
        return false;
    }

    /**
     * Tries to delete up to 10 times and returns true as soon as the file is absent, including
     * when it never existed. It returns false after 10 failures.
     */
    public static boolean clearFallback(File file) {
        for (int i = 0; i < 10; i++) {
            try {
                file.delete();
                if (!file.exists()) { // deleted
                    return true;
                }
            } catch (Exception e) {
                CompatLog.log(e.getLocalizedMessage(), e);
            }
        }
        return false;
    }

    /**
     * The name is prefix + simple process name: prefix "p" in process "com.app:push" gives
     * "ppush", and in the main process gives "pMAIN".
     */
    public static File getFallbackFile(Context context, String prefix) {
        final String processName = ProcessUtils.getCurrentProcessSimpleName(context);
        return new File(getFolderPath(context), prefix + processName);
    }

    private static String getFolderPath(Context context) {
        return context.getCacheDir() + File.separator + "landaNor";
    }

    /**
     * True if the folder already exists or mkdirs creates it. A plain file at that path makes
     * mkdirs fail and gives false.
     */
    private static boolean makeDirs(Context context) {
        boolean available;
        File file = new File(getFolderPath(context));
        try {
            if (file.exists() && file.isDirectory()) {
                available = true;
            } else {
                available = file.mkdirs();
            }
        } catch (Exception e) {
            CompatLog.log(e.getLocalizedMessage(), e);
            available = false;
        }
        return available;
    }
}
