/*
 * Keeps one process-wide Context and uses its cache directory to find a native library file in the
 * app's lib directory. initContext must run before a lookup: until then getCacheDir returns null,
 * findSoPath returns an empty string, and getLocalLibRealPath turns that into null.
 */
package com.taobao.windmill.basic;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.wireless.belrevia.Dog;

import java.io.File;

/**
 * Basic 基础组件中常用变量持有者
 */

public class BasicGlobalHolder {

    private static final String TAG = "BasicGlobalHolder";
    /**
     * Only the first call to initContext that finds this null stores a value; later calls keep the
     * existing Context.
     */
    private static volatile Context sContext;

    static {
        Dog.watch(426, "com.taobao.android:windmill_basic");
    }

    public static void initContext(Context context) {
        if (sContext == null) {
            sContext = context;
        }
    }

    public static Context getContext() {
        return sContext;
    }

    /**
     * Returns the path only when findSoPath gives a non-empty result; an empty result, a missing
     * file or any exception during the lookup all give null.
     */
    public static String getLocalLibRealPath(String libName) {
        try {
            String property = System.getProperty("java.library.path");
            String realLibPath = findSoPath(libName);
            if (!TextUtils.isEmpty(realLibPath)) {
                return realLibPath;
            }
            Log.e(TAG, "findLibJscRealPath " + realLibPath);
        } catch (Exception e) {
            Log.e(TAG, "getLibJScRealPath exception:", e);
        }
        return null;
    }

    private static String getCacheDir() {
        Context ctx = getContext();
        if (ctx != null) {
            return ctx.getCacheDir().getPath();
        }
        return null;
    }

    // 由 cache 目录推导出 lib 目录下的 so 路径
    private static String findSoPath(String libName) {
        String soFullName = "lib" + libName + ".so";
        String realLibPath = null;
        String cacheDir = getCacheDir();
        if (TextUtils.isEmpty(cacheDir)) {
            Log.e(TAG, "Cache dir is null!");
            // context not init, return
            return "";
        }
        // For cache dir "/data/data/pkg/cache" and libName "foo", every "/cache" becomes "/lib",
        // giving "/data/data/pkg/lib/libfoo.so"; a "/cache" at index 0 or no "/cache" at all
        // leaves realLibPath null.
        if (cacheDir.indexOf("/cache") > 0) {
            String tempPath = cacheDir.replace("/cache", "/lib");
            tempPath = new File(tempPath, soFullName).getAbsolutePath();
            realLibPath = tempPath;
        }
        Log.e(TAG, "soPath is " + realLibPath);
        File realLibJscFilePath = new File(realLibPath);
        if (realLibJscFilePath.exists()) {
            Log.e(TAG, libName + " use lib so");
            return realLibPath;
        } else {
            Log.e(TAG, "Can't find so " + libName);
        }
        return null;
    }

}
