// Stand-in for the outside class Setting (com.alibaba.android.wing.util, not served): the settings
// class of the Wing container's client APK, which WingSetting reaches by reflection. It keeps the
// application context, gives the container one context, and keeps the local products under the
// app's files directory.
package com.alibaba.android.wing.util;

import android.content.Context;

import com.alibaba.android.wing.core.WingContext;

import java.io.File;

public class Setting {
    private static Context applicationContext;
    private static WingContext wingContext;

    public static void init(Context context) {
        setApplicationContext(context);
    }

    public static void setApplicationContext(Context context) {
        applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static File getLocalProductDirectory() {
        File dir = new File(applicationContext.getFilesDir(), "wing");
        dir.mkdirs();
        return dir;
    }

    public static void release() {
        wingContext = null;
    }

    public static synchronized WingContext getWingContext() {
        if (wingContext == null) {
            wingContext = new WingContext();
        }
        return wingContext;
    }
}
