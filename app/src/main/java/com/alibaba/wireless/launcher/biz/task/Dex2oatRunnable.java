/*
 * Runs an ART compile of the app's own package in speed-profile mode and logs how long it took.
 * Before the command is sent, if the Dex2oat helper has no binder yet, the code reads the
 * PackageManager's inner service object by reflection and stores that object's binder on the
 * helper. Any failed lookup leaves the binder unset, and the command is still sent. The result
 * callback holds this runnable, so dispatchResult can route an outcome to onResult, which asks the
 * owning InitDex2oatTask to raise its stored run count.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.IInterface;
import android.os.SystemClock;

import com.alibaba.wireless.pref.dex2oat.Dex2oat;
import com.taobao.tao.log.TLog;

import java.lang.reflect.Field;

import reflection.ReflectUtil2;

public class Dex2oatRunnable implements Runnable {
    final Application application;
    final InitDex2oatTask task;

    public Dex2oatRunnable(InitDex2oatTask task, Application application) {
        this.task = task;
        this.application = application;
    }

    @Override
    public void run() {
        Context context = application;
        Dex2oat dex2oat = new Dex2oat(application);

        Dex2oatResultCallback callback = new Dex2oatResultCallback(this, application);
        if (context != null && dex2oat.binder == null) {
            PackageManager pm = context.getPackageManager();

            // The labelled block lets each failed lookup leave with a single break; execution then
            // goes on to the compile command either way.
            reflect:
            {
                Field mPM = ReflectUtil2.findField(pm);
                if (mPM == null) {
                    TLog.logw("dex2oat", "D2OABAB", "init failed: mPM field is null");
                    break reflect;
                }

                Object mPMobj = ReflectUtil2.getFieldValue(pm, mPM);
                if (!(mPMobj instanceof IInterface)) {
                    TLog.logw("dex2oat", "D2OABAB", "init failed: mPM obj is null");
                    break reflect;
                }

                IBinder binder = ((IInterface) mPMobj).asBinder();
                if (binder == null) {
                    break reflect;
                }

                dex2oat.binder = binder;
            }
        }

        long startTime = SystemClock.elapsedRealtime();
        try {
            String packageName = context == null ? "" : context.getPackageName();

            // The arguments are compile, mode speed-profile, -f to force it, then the package
            // name, which is the empty string when the context is null. Exceptions are caught and
            // logged so the elapsed time is still reported.
            dex2oat.execCmd(new String[]{"compile", "-m", "speed-profile", "-f", packageName}, callback);
        } catch (Exception e) {
            TLog.logw("dex2oat", "D2OABAB", "dexOpt error: " + e, e);
        }

        // Measured on the monotonic clock since boot, so a wall-clock change during the compile
        // does not skew the cost.
        long cost = SystemClock.elapsedRealtime() - startTime;
        TLog.logw("dex2oat", "D2OABAB", "cost:" + cost);
    }

    private void onResult(Application application, boolean success) {
        TLog.logi("dex2oat", "InitDex2oatTask", "onResult: " + success);

        task.addDex2oatCount(application);
    }

    /**
     * Static entry point that reaches the private onResult; success is only logged there, and the
     * count rises whether or not the compile succeeded.
     */
    public static void dispatchResult(Dex2oatRunnable o, Application application, boolean success) {
        o.onResult(application, success);
    }
}
