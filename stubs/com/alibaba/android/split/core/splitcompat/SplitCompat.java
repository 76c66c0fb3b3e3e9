// Stand-in for the outside class SplitCompat (com.alibaba.android.split.core.splitcompat, not served): the split-install (dynamic feature) SDK; no split is ever installed here: the members that the app calls, with plain default answers.
package com.alibaba.android.split.core.splitcompat;

import android.content.Context;

public class SplitCompat {
    public SplitCompat() {
        Context context = null;
        try {
            Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            if (app instanceof Context) {
                context = (Context) app;
            }
        } catch (Throwable ignored) {
        }
        f_3 = context;
    }

    private static SplitCompat sharedInstance;

    /** The application context the SDK works in (obfuscated f); null when it cannot be had. */
    public Context f_3;

    public static Object instance;

    public boolean mAutoInstallAfterDownload;

    public static SplitCompat c() {
        return new SplitCompat();
    }

    public static SplitCompat getInstance() {
        synchronized (SplitCompat.class) {
            if (sharedInstance == null) {
                sharedInstance = new SplitCompat();
            }
            return sharedInstance;
        }
    }

    /** The version code of the installed app that the splits belong to (0 when it cannot be read). */
    public long getVersionCode() {
        try {
            Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            if (app instanceof Context) {
                Context c = (Context) app;
                return c.getPackageManager().getPackageInfo(c.getPackageName(), 0).getLongVersionCode();
            }
        } catch (Throwable ignored) {
        }
        return 0;
    }

    public static boolean hasInstance() {
        return false;
    }

    public static boolean installDefferd(Context a0) {
        return false;
    }

    public static boolean installDefferd(Context a0, String[] a1) {
        return false;
    }
}
