/*
 * Forwards configuration calls by reflection to a settings class passed in at runtime, and locates
 * the cache and log files on storage. prepare looks up five static methods on that class and sets
 * hasInited only if all are found. init and setApplicationContext run prepare first, while
 * release, getLocalProductDirectory and getWingContext rely on an earlier prepare and do nothing
 * or return null until one has succeeded. Unchecked exceptions thrown by a target method are
 * logged and rethrown, while other failures are only logged. getLog and getJSLog cache their File
 * in static fields after the first call, so later calls skip directory setup.
 */
package com.alibaba.android.wing.util;

import android.content.Context;
import android.os.Environment;

import com.alibaba.android.wing.core.WingContainer;
import com.alibaba.android.wing.core.WingContext;
import com.alibaba.android.wing.util.log.WingLOG;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class WingSetting {

    private static final String TAG = "WingSetting";

    // 当前log文件
    private static volatile File logFile;

    // 当前log文件的名称
    private static volatile String logFileName;

    // 当前js log文件
    private static volatile File jsLogFile;

    // 配置类是否已经初始化
    private static volatile boolean hasInited = false;

    /**
     * prepare fills these from the settings class. Each is invoked with a null receiver, so the
     * target methods must be declared static.
     */
    private static volatile Method init = null;

    private static volatile Method setApplicationContext = null;

    private static volatile Method getLocalProductDirectory = null;

    private static volatile Method release = null;

    private static volatile Method getWingContext = null;

    /**
     * Runs prepare and then the target init(Context). With forceReset true, the methods are looked
     * up again from settingCls even after an earlier success. If lookup fails, init is not invoked
     * and nothing is thrown.
     */
    public static synchronized void init(final Class<?> settingCls, final Context initContext, final boolean forceReset) {
        prepare(settingCls, forceReset);
        if (hasInited) {
            String errMsg = "Invoke init fail!";
            try {
                init.invoke(null, initContext);
            } catch (IllegalAccessException e) {
                WingLOG.e(TAG, errMsg, e);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getTargetException();
                WingLOG.e(TAG, errMsg, cause);
                // Unchecked exceptions from the target reach the caller, while checked exceptions
                // and Errors are only logged.
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
            }
        }
    }

    /**
     * When already initialized and not forced, this does nothing, so a different settingCls is
     * ignored. Otherwise hasInited becomes true only after the last of the five lookups succeeds.
     * A missing method leaves it false, while fields found before it keep their new values.
     */
    private static void prepare(final Class<?> settingCls, final boolean forceReset) {
        if (!hasInited || forceReset) {
            // This is cleared first, so a failed forced reset does not leave the old class marked
            // ready.
            hasInited = false;
            try {
                init = settingCls.getDeclaredMethod("init", Context.class);
                setApplicationContext = settingCls.getDeclaredMethod("setApplicationContext", Context.class);
                getLocalProductDirectory = settingCls.getDeclaredMethod("getLocalProductDirectory");
                release = settingCls.getDeclaredMethod("release");
                getWingContext = settingCls.getDeclaredMethod("getWingContext");
                hasInited = true;
            } catch (Throwable e) {
                WingLOG.e(TAG, "Invoke prepare fail!", e);
            }
        }
    }

    /**
     * Same as init with forceReset false, so a second call with another class keeps the first
     * class's methods.
     */
    public static synchronized void init(final Class<?> settingCls, final Context initContext) {
        init(settingCls, initContext, false);
    }

    public static synchronized void setApplicationContext(final Class<?> settingCls, final Context applicationContext) {
        // prepare is never forced here, so a settings class found earlier stays in use.
        prepare(settingCls, false);
        String errMsg = "Invoke setApplicationContext fail!";
        try {
            setApplicationContext.invoke(null, applicationContext);
        } catch (IllegalAccessException e) {
            WingLOG.e(TAG, errMsg, e);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getTargetException();
            WingLOG.e(TAG, errMsg, cause);
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
        }
    }

    /**
     * Does nothing until prepare has succeeded. Unlike init, this method does not take the class
     * lock.
     */
    public static void release() {
        if (hasInited) {
            String errMsg = "Invoke release fail!";
            try {
                release.invoke(null);
            } catch (IllegalAccessException e) {
                WingLOG.e(TAG, errMsg, e);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getTargetException();
                WingLOG.e(TAG, errMsg, cause);
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
            }
        }
    }

    /**
     * Returns null when prepare has not succeeded, when the target returns a non-File or null, or
     * after a checked failure has been logged.
     */
    public static File getLocalProductDirectory() {
        if (hasInited) {
            String errMsg = "Invoke getLocalProductDirectory fail!";
            try {
                Object retObj = getLocalProductDirectory.invoke(null);
                if (retObj instanceof File) {
                    return (File) retObj;
                }
            } catch (IllegalAccessException e) {
                WingLOG.e(TAG, errMsg, e);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getTargetException();
                WingLOG.e(TAG, errMsg, cause);
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
            }
        }
        return null;
    }

    /**
     * Returns the target's WingContext, or null under the same conditions as
     * getLocalProductDirectory.
     */
    public static WingContext getWingContext() {
        if (hasInited) {
            String errMsg = "Invoke getWingContext fail!";
            try {
                Object retObj = getWingContext.invoke(null);
                if (retObj instanceof WingContext) {
                    return (WingContext) retObj;
                }
            } catch (IllegalAccessException e) {
                WingLOG.e(TAG, errMsg, e);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getTargetException();
                WingLOG.e(TAG, errMsg, cause);
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
            }
        }
        return null;
    }

    /**
     * The file name is fixed from the date at the first call and then cached. A process that runs
     * past midnight keeps using the earlier day's wing.yyyy-MM-dd.log.
     */
    public static File getLog() {
        if (logFile != null) {
            return logFile;
        }

        File logRoot = new File(getSDCacheDirectory(), "logs");

        // A plain file named logs would block mkdirs, so it is deleted first.
        if (logRoot.exists() && !logRoot.isDirectory()) {
            logRoot.delete();
        }

        if (!logRoot.exists()) {
            logRoot.mkdirs();
        }

        if (logFileName == null) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.SIMPLIFIED_CHINESE);
            logFileName = "wing." + sdf.format(new Date()) + ".log";
        }

        logFile = new File(logRoot, logFileName);

        // 非Debug模式下删除以前所有的log
        File[] logFiles = logRoot.listFiles();
        // Outside debug mode, every other entry in logs is deleted, including the js.log that
        // getJSLog creates in the same directory.
        if (logFiles != null && logFiles.length > 0) {
            for (File f : logFiles) {
                if (!f.getName().equals(logFileName)) {
                    if (!WingConstants.isDebug) {
                        f.delete();
                    }
                }
            }
        }

        return logFile;
    }

    /**
     * Creates logs/js.log under the cache directory on the first call and caches it. A failed
     * createNewFile is ignored, so the returned File may not exist. Unlike getLog, a plain file
     * named logs is not removed.
     */
    public static File getJSLog() {
        if (jsLogFile != null) {
            return jsLogFile;
        }

        File logRoot = getSDCacheDirectory();
        File dir = new File(logRoot, "logs");
        if (!dir.exists()) {
            dir.mkdirs();
        }

        jsLogFile = new File(dir, "js.log");

        if (!jsLogFile.exists()) {
            try {
                jsLogFile.createNewFile();
            } catch (IOException e) {
            }
        }
        return jsLogFile;
    }

    /**
     * Uses external storage when it is mounted, otherwise the app-private wing directory, and then
     * ensures TEMP_CACHE_DIR exists under it. The result is not cached, so each call repeats these
     * checks. WingContainer.applicationContext must be set whenever external storage is
     * unavailable.
     */
    public static File getSDCacheDirectory() {
        File sdCard = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            sdCard = Environment.getExternalStorageDirectory();
        }
        if (sdCard == null) {
            sdCard = WingContainer.applicationContext.getDir("wing", Context.MODE_PRIVATE);
        }
        File dir = new File(sdCard, WingConstants.TEMP_CACHE_DIR);
        if (dir.exists() && dir.isFile()) {
            dir.delete();
        }
        if (!dir.exists()) {
            dir.mkdirs();
            try {
                // An empty .nomedia file makes the Android media scanner skip this directory. It
                // is written only when the directory is first created, and a failed write is
                // ignored.
                new File(dir, ".nomedia").createNewFile();
            } catch (IOException e) {
            }
        }
        return dir;
    }

}
