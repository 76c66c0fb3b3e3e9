/*
 * Chooses a cache directory for the app, preferring external storage when it is mounted and
 * writable and falling back to the internal cache directory otherwise.
 */
package com.taobao.android.librace.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import java.io.File;

public final class StorageUtils {

    private StorageUtils() {
    }

    public static String getCacheDirectoryPath(Context context) {
        File file = getCacheDirectory(context, true);
        return file.getPath();
    }

    public static File getCacheDirectory(Context context) {
        return getCacheDirectory(context, true);
    }

    public static File getCacheDirectory(Context context, boolean preferExternal) {
        File appCacheDir = null;
        // External storage is tried only when all three checks pass; a null external directory
        // also falls back, so the result is context.getCacheDir() in every other case.
        if ((preferExternal) && (isExternalStorageMounted()) && (hasExternalStoragePermission(context))) {
            appCacheDir = getExternalCacheDir(context);
        }
        if (appCacheDir == null) {
            appCacheDir = context.getCacheDir();
        }
        return appCacheDir;
    }

    public static boolean isExternalStorageMounted() {
        // If the state lookup throws NullPointerException, this initial value remains and fails
        // the "mounted" comparison, so storage counts as unmounted.
        String externalStorageState = "";
        try {
            externalStorageState = Environment.getExternalStorageState();
        } catch (NullPointerException e) {
            // treated as not mounted
        }

        return "mounted".equals(externalStorageState);
    }

    public static File getExternalCacheDir(Context context) {
        // From API 9 the platform call is used directly and may return null, which
        // getCacheDirectory handles; the manual path below is built only on older releases.
        if (Build.VERSION.SDK_INT >= 9) {
            return context.getExternalCacheDir();
        }

        File file = new File(context.getExternalFilesDir((String) null) + context.getPackageName() + "/cache");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    private static final String EXTERNAL_STORAGE_PERMISSION = "android.permission.WRITE_EXTERNAL_STORAGE";

    private static boolean hasExternalWritePermission(Context context) {
        return context.checkCallingOrSelfPermission(EXTERNAL_STORAGE_PERMISSION) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasExternalStoragePermission(Context context) {
        // From API 19 the app's own external cache directory needs no permission, so this returns
        // true without checking; earlier releases require WRITE_EXTERNAL_STORAGE.
        if (Build.VERSION.SDK_INT >= 19) {
            return true;
        } else {
            return hasExternalWritePermission(context);
        }
    }
}
