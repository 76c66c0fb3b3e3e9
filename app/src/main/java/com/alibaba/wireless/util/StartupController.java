/*
 * Counts SharedPreferences first reads, applies and commits per file name during startup, then
 * reports them with each file's size on disk as DataTrack custom events. The count methods record
 * nothing once ApmWatcher.isLaunched is true. Otherwise they post the increment to the handler
 * from Handler_.getHandler(false), so the maps are changed in posted tasks, not on the caller's
 * thread. scheduleFlush posts an SpFlushTask the same way, which reports and then clears the maps.
 * The constructor registers a StartupEventListener through a_2.b, and the shared instance comes
 * from getInstance.
 */
package com.alibaba.wireless.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.watcher.ApmWatcher;
import com.taobao.tao.log.TLog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.HashMap;

import app.prefs2.CachingSharedPreferences;
import app.prefs2.TrackedPreferences;

public final class StartupController {

    /**
     * When set and supporting a method's id, this hook receives that method's arguments, and the
     * method skips its own body.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Holds totals across all three kinds of access. Its keys alone decide which files
     * reportAllSpSize measures.
     */
    public final HashMap<String, Object> totalCounts = new HashMap<>();
    /**
     * Like the two maps below, this maps a preference file name to its count, held as a decimal
     * String that incrementCount parses back.
     */
    public final HashMap<String, Object> firstGetCounts = new HashMap<>();
    public final HashMap<String, Object> commitCounts = new HashMap<>();
    public final HashMap<String, Object> applyCounts = new HashMap<>();

    public static final class InstanceHolder {
        /**
         * The instance is built when InstanceHolder is first touched, and JVM class initialization
         * makes that happen once even under concurrent getInstance calls.
         */
        public static final StartupController instance = new StartupController();
    }

    public StartupController() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this});
        } else {
            com.taobao.application.common.a_2.b(new StartupEventListener(this));
        }
    }

    public static void scheduleFlush(StartupController startupController) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[]{startupController});
        } else {
            // Nothing is reported here. The flush runs later as a posted SpFlushTask, not on the
            // calling thread.
            Handler_.getHandler(false).post(new SpFlushTask(startupController));
        }
    }

    public static void reportAllSpSize(StartupController startupController) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            iSurgeon.surgeon$dispatch("5", new Object[]{startupController});
            return;
        }
        // Maps each file name to its size in bytes as a string, or to "-1" when the size cannot be
        // read.
        HashMap hashMap = new HashMap();
        for (String str : startupController.totalCounts.keySet()) {
            // A size can only be found when this object is a TrackedPreferences wrapping a
            // CachingSharedPreferences whose delegate is a SharedPreferences. Otherwise
            // sharedPreferences2 stays null.
            SharedPreferences sharedPreferences = AppUtil.getApplication().getSharedPreferences(str, Context.MODE_PRIVATE);
            SharedPreferences sharedPreferences2 = null;
            ISurgeon iSurgeon2 = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon2, "6")) {
                sharedPreferences2 = (SharedPreferences) iSurgeon2.surgeon$dispatch("6", new Object[]{startupController, sharedPreferences});
            } else if (sharedPreferences instanceof TrackedPreferences) {
                SharedPreferences delegate = ((TrackedPreferences) sharedPreferences).getDelegate();
                if (delegate instanceof CachingSharedPreferences) {
                    Object delegate2 = ((CachingSharedPreferences) delegate).getDelegate();
                    if (delegate2 instanceof SharedPreferences) {
                        sharedPreferences2 = (SharedPreferences) delegate2;
                    }
                }
            }
            ISurgeon iSurgeon3 = $surgeonFlag;
            long longValue;
            if (InstrumentAPI.support(iSurgeon3, "7")) {
                longValue = ((Long) iSurgeon3.surgeon$dispatch("7", new Object[]{startupController, sharedPreferences2})).longValue();
            } else {
                // Read the backing file of the platform implementation to get its size.
                try {
                    // The private mFile field is read by reflection. A null sharedPreferences2, or
                    // an object of another class, makes get throw, which gives -1 through the
                    // catch.
                    Field declaredField = Class.forName("android.app.SharedPreferencesImpl").getDeclaredField("mFile");
                    declaredField.setAccessible(true);
                    File file = (File) declaredField.get(sharedPreferences2);
                    if (file != null) {
                        // For example, a 2048-byte file is reported as "2048".
                        longValue = file.length();
                    } else {
                        longValue = -1L;
                    }
                } catch (Exception e) {
                    TLog.loge("SpMonitorManager", "getSpSize error " + e);
                    longValue = -1L;
                }
            }
            hashMap.put(str, String.valueOf(longValue));
        }
        // The name "spSize" is merged into the "allSp" event name by reportEvent.
        startupController.reportEvent("allSp", "spSize", hashMap);
    }

    /**
     * Missing keys count from zero, so a first call stores "1", and a stored "4" becomes "5". A
     * value that is not a String throws ClassCastException. The HashMap has no locking, and the
     * shown callers reach it only from posted tasks.
     */
    public static void incrementCount(StartupController startupController, HashMap hashMap, String str) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "11")) {
            iSurgeon.surgeon$dispatch("11", new Object[]{startupController, hashMap, str});
            return;
        }
        int i = 0;
        Object obj = hashMap.get(str);
        if (obj != null) {
            i = Integer.parseInt((String) obj);
        }
        hashMap.put(str, String.valueOf(i + 1));
    }

    public static StartupController getInstance() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            return (StartupController) iSurgeon.surgeon$dispatch("2", new Object[0]);
        }
        return InstanceHolder.instance;
    }

    public final void countApply(final String str) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "9")) {
            iSurgeon.surgeon$dispatch("9", new Object[]{this, str});
        } else if (ApmWatcher.isLaunched) {
        } else {
            // The count changes later in the posted task, and each apply raises both applyCounts
            // and totalCounts. The isLaunched check above happens at call time, not when the task
            // runs.
            Handler_.getHandler(false).post(new Runnable() {

                private static transient ISurgeon $surgeonFlag;

                @Override // java.lang.Runnable
                public final void run() {
                    ISurgeon iSurgeon2 = $surgeonFlag;
                    if (InstrumentAPI.support(iSurgeon2, "1")) {
                        iSurgeon2.surgeon$dispatch("1", new Object[]{this});
                        return;
                    }
                    StartupController startupController = StartupController.this;
                    StartupController.incrementCount(startupController, startupController.applyCounts, str);
                    StartupController.incrementCount(startupController, startupController.totalCounts, str);
                }
            });
        }
    }

    public final void countCommit(final String str) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "10")) {
            iSurgeon.surgeon$dispatch("10", new Object[]{this, str});
        } else if (ApmWatcher.isLaunched) {
        } else {
            // Works like countApply but feeds commitCounts, and also raises totalCounts.
            Handler_.getHandler(false).post(new Runnable() {

                private static transient ISurgeon $surgeonFlag;

                @Override // java.lang.Runnable
                public final void run() {
                    ISurgeon iSurgeon2 = $surgeonFlag;
                    if (InstrumentAPI.support(iSurgeon2, "1")) {
                        iSurgeon2.surgeon$dispatch("1", new Object[]{this});
                        return;
                    }
                    StartupController startupController = StartupController.this;
                    StartupController.incrementCount(startupController, startupController.commitCounts, str);
                    StartupController.incrementCount(startupController, startupController.totalCounts, str);
                }
            });
        }
    }

    public final void countFirstGet(final String str) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "8")) {
            iSurgeon.surgeon$dispatch("8", new Object[]{this, str});
        } else if (ApmWatcher.isLaunched) {
        } else {
            // Works like countApply but feeds firstGetCounts, and also raises totalCounts.
            Handler_.getHandler(false).post(new Runnable() {

                private static transient ISurgeon $surgeonFlag;

                @Override // java.lang.Runnable
                public final void run() {
                    ISurgeon iSurgeon2 = $surgeonFlag;
                    if (InstrumentAPI.support(iSurgeon2, "1")) {
                        iSurgeon2.surgeon$dispatch("1", new Object[]{this});
                        return;
                    }
                    StartupController startupController = StartupController.this;
                    StartupController.incrementCount(startupController, startupController.firstGetCounts, str);
                    StartupController.incrementCount(startupController, startupController.totalCounts, str);
                }
            });
        }
    }

    public final void reportEvent(String str, String str2, HashMap hashMap) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            iSurgeon.surgeon$dispatch("4", new Object[]{this, "SharedPreferences", str, str2, hashMap});
            return;
        }
        if (!TextUtils.isEmpty(str2)) {
            // A non-empty suffix is merged into the event name by b_2.c, with "$" as its middle
            // argument. A null or empty suffix keeps the name as given.
            str = android.taobao.zenlarex.jsbridge.b_2.c(str, "$", str2);
        }
        // The map becomes JSON text here, before SpFlushTask clears it, and goes out as one custom
        // event under "alibaba_launch" with "SharedPreferences" as its second argument.
        DataTrack.getInstance().customEvent("alibaba_launch", "SharedPreferences", str, new JSONObject(hashMap).toString(), null);
    }
}
