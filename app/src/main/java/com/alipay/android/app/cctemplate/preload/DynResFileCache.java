/*
 * Holds the raw bytes of every local dynamic-resource file in memory, keyed by file name, behind
 * one lazily created singleton. triggerDynResCacheRebuild queues a rebuild on the IO executor;
 * rebuild clears the map, reads each file and only then marks the cache as built. Lookups answer
 * "not usable" while the cache is unbuilt, so callers must fall back to other reads until a
 * rebuild has succeeded.
 */
package com.alipay.android.app.cctemplate.preload;

import android.content.Context;
import android.os.Looper;
import android.util.Pair;

import com.alipay.android.app.base.SPTaskHelper;
import com.alipay.android.app.cctemplate.storage.TemplateLocalStorage;
import com.alipay.android.app.cctemplate.utils.SafepayBaseUtils;
import com.alipay.android.app.safepaylog.utils.LogUtils;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.File;
import java.io.FileInputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 动态资源元数据文件二进制内容内存缓存
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-safepaybase")
public final class DynResFileCache {
    private static DynResFileCache instance;
    /**
     * 1 means empty or invalid and 2 means fully built; it is volatile so that unsynchronized
     * lookups see a finished rebuild.
     */
    private volatile int state = 1;
    private final ConcurrentHashMap<String, byte[]> fileBytes = new ConcurrentHashMap<String, byte[]>(1024);

    public final synchronized static DynResFileCache getInstance() {
        if (instance == null) {
            instance = new DynResFileCache();
        }
        return instance;
    }

    private DynResFileCache() {
    }


    /**
     * Refuses to run on the main thread. The map is cleared first, so lookups report "not usable"
     * while files are loading; state becomes 2 only after every file has been read. Any failure
     * clears the map again, so a partly loaded set is never served.
     */
    final synchronized void rebuild(Context context) {
        final String TAG = "DynResObjectCache::rebuild";
        if (Looper.myLooper() == Looper.getMainLooper()) {
            LogUtils.record(2, TAG, "DO NOT call from main thread! Skipping");
            return;
        }
        LogUtils.record(2, TAG, "Rebuilding...");
        invalidate();
        try {
            File[] files = TemplateLocalStorage.listLocalDynResFiles(context);
            if (files != null) {
                for (File f : files) {
                    byte[] bytes = SafepayBaseUtils.toByteArray(new FileInputStream(f), true);
                    // Entries are keyed by bare file name, so two listed files with the same name
                    // leave only the last one read.
                    fileBytes.put(f.getName(), bytes);
                }
            }
            state = 2;
        } catch (Throwable t) {
            LogUtils.record(2, TAG, "Error");
            LogUtils.printExceptionStackTrace(t);
            invalidate();
        }
        LogUtils.record(2, TAG, "Rebuilt, " + fileBytes.size() + " entries");
    }

    private synchronized void invalidate() {
        LogUtils.record(2, "DynResObjectCache::rebuild", "Invalidating");
        state = 1;
        fileBytes.clear();
    }


    /**
     * The first element says whether the cache could answer at all. When it is true, a null second
     * element means the cache is built but holds no file by that name.
     */
    public final Pair<Boolean, byte[]> getFromCache(String requestFileName) {
        if (requestFileName == null) {
            return new Pair<Boolean, byte[]>(false, null);
        }
        if (state != 2) {
            return new Pair<Boolean, byte[]>(false, null);
        }
        byte[] bytes = fileBytes.get(requestFileName);
        return new Pair<Boolean, byte[]>(true, bytes);
    }

    /**
     * Returns the first entry whose key starts with the prefix, in ConcurrentHashMap iteration
     * order; when several files match, which one is returned is not fixed.
     */
    public final Pair<Boolean, byte[]> getFromCacheByPrefix(String requestFileNamePrefix) {
        if (requestFileNamePrefix == null) {
            return new Pair<Boolean, byte[]>(false, null);
        }
        if (state != 2) {
            return new Pair<Boolean, byte[]>(false, null);
        }
        byte[] foundBytes = null;
        for (Map.Entry<String, byte[]> entry : fileBytes.entrySet()) {
            if (entry.getKey() != null && entry.getKey().startsWith(requestFileNamePrefix)) {
                foundBytes = entry.getValue();
                break;
            }
        }
        return new Pair<Boolean, byte[]>(true, foundBytes);
    }


    /**
     * Errors while submitting the task are only logged, so the cache simply stays in its current
     * state.
     */
    public static void triggerDynResCacheRebuild(final Context context) {
        try {

            SPTaskHelper.ioExecutor.execute(new DynResFileCache$1(context));
        } catch (Throwable t) {
            LogUtils.printExceptionStackTrace(t);
        }
    }

    public static void invalidateAll(){
        DynResFileCache.getInstance().invalidate();
    }


}
