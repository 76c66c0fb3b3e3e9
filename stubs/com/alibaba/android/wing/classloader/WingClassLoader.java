// Stand-in for the outside class WingClassLoader (com.alibaba.android.wing.classloader, not served): the Wing hybrid container SDK: the members that the app calls.
// It loads the container's classes from the client APK at the given path (through a dex class
// loader whose parent is the app's), or from the app's own class loader when no path is given.
package com.alibaba.android.wing.classloader;

import android.content.Context;

import dalvik.system.DexClassLoader;

public class WingClassLoader {
    private final String apkPath;
    private ClassLoader loader;

    public WingClassLoader(String apkPath) {
        this.apkPath = apkPath;
    }

    /** The class of that name; an unknown class throws a RuntimeException. */
    public synchronized Class<?> getClass(Context context, String className) {
        if (loader == null) {
            ClassLoader parent = context.getClassLoader();
            loader = apkPath == null ? parent
                    : new DexClassLoader(apkPath, context.getCodeCacheDir().getAbsolutePath(), null, parent);
        }
        try {
            return loader.loadClass(className);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }
}
