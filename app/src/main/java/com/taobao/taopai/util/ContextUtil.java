/*
 * Lists every directory an app can use as cache.
 */
package com.taobao.taopai.util;

import android.content.Context;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class ContextUtil {
    public static File[] getCacheDirs(Context context) {
        ArrayList<File> dirs = new ArrayList<>();
        // External cache directories come first in their returned order. The internal cache
        // directory is always added last, so the array is never empty.
        File[] extDirs = ContextCompat.getExternalCacheDirs(context);
        if (null != extDirs) {
            dirs.addAll(Arrays.asList(extDirs));
        }
        dirs.add(context.getCacheDir());
        return dirs.toArray(new File[0]);
    }
}
