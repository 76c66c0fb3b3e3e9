/*
 * Rescales display density so the screen width in dp matches a requested value, or restores given
 * initial values. autoSize and reset both compute a densityDpi and write it, with the width, into
 * Resources through updateConfiguration. Each then calls processWindowChanged(true) on
 * PelriToEngine and Dinamic and notifies every registered AutoSizeCallback. The callback list is
 * static shared state guarded by synchronizing on the list itself.
 */
package com.alibaba.wireless.autosize;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import androidx.annotation.NonNull;
import android.util.Log;

import com.taobao.android.dinamic.Dinamic;
import com.taobao.android.pelrito.PelriToEngine;

import java.util.ArrayList;

/**
 * Configuration.densityDpi, which updateConfiguration writes, exists from API level 17.
 */
@TargetApi(17)
public class AliAutoSize {

    /**
     * Invoked after each autoSize that resizes and after every reset, on the calling thread with
     * the list lock held, receiving the context's configuration as it reads after the update.
     */
    public interface AutoSizeCallback {
        void onAutoSized(Context context, Configuration newConfiguration);
    }

    public static final String TAG = "AliAutoSize";

    /**
     * Process-wide listener list; every access synchronizes on this object, and ArrayList keeps
     * duplicates, so a callback registered twice fires twice.
     */
    private static ArrayList<AutoSizeCallback> sAutoSizeCallbacks = new ArrayList<>();

    /**
     * Returns true only when a resize was applied; with force false nothing happens if the context
     * already reports screenWidthDp equal to the requested value.
     */
    public static boolean autoSize(@NonNull Context context, int screenWidthDp, boolean force) {
        boolean sized = false;

        int initScreenWidthDp = context.getResources().getConfiguration().screenWidthDp;
        if (initScreenWidthDp != screenWidthDp || force) {

            int finalScreenWidthPx = AliAutoSizeConfig.getInstance().getScreenWidth(context);
            // Maps the physical width onto the requested dp width: 1440 px for 360 dp gives 4.0,
            // so targetDensityDpi is 640 and 1440 / (640 / 160) = 360 dp. The int cast truncates,
            // and a screenWidthDp of 0 with a positive pixel width yields infinity, which the cast
            // turns into Integer.MAX_VALUE.
            float desiredDpi = (float) finalScreenWidthPx / screenWidthDp;
            int targetDensityDpi = (int) (desiredDpi * 160);

            updateConfiguration(context, targetDensityDpi, screenWidthDp);

            PelriToEngine.processWindowChanged(true);
            Dinamic.processWindowChanged(true);

            sized = true;
            // Callbacks run while the lock is held, so registering or unregistering from inside
            // onAutoSized changes the list mid-iteration and throws
            // ConcurrentModificationException.
            synchronized (sAutoSizeCallbacks) {
                for (AutoSizeCallback callback : sAutoSizeCallbacks) {
                    callback.onAutoSized(context, context.getResources().getConfiguration());
                }
            }
            Log.e(TAG, "autoSize for "
                    + context.getClass().getName()
                    + " and targetDensityDpi is " + targetDensityDpi
            );
        }
        return sized;
    }

    /**
     * Takes density as a scale factor and skips the change check: 2.75 becomes 440 dpi, and 2.625
     * becomes 420 after truncation. Always returns true.
     */
    public static boolean reset(Context context, float density, int screenWidthDp) {
        int targetDpi = (int) (160 * density);
        updateConfiguration(context, targetDpi, screenWidthDp);

        PelriToEngine.processWindowChanged(true);
        Dinamic.processWindowChanged(true);

        synchronized (sAutoSizeCallbacks) {
            for (AutoSizeCallback callback : sAutoSizeCallbacks) {
                callback.onAutoSized(context, context.getResources().getConfiguration());
            }
        }

        return true;
    }

    /**
     * Writes the values into the Activity's Resources, then its Application's, then the system
     * Resources, so lookups through any of them see the same density; an Application context skips
     * the Activity step. Any exception is caught and logged, and steps that already ran stay
     * applied.
     */
    private static void updateConfiguration(Context context, int targetDensityDpi, int targetScreenWitdthDp) {
        try {
            if (context instanceof Activity) {

                // The Configuration from getConfiguration() is edited and passed back with the
                // current DisplayMetrics, so the metrics pick up the new densityDpi.
                Configuration configuration = context.getResources().getConfiguration();
                configuration.densityDpi = targetDensityDpi;
                configuration.screenWidthDp = targetScreenWitdthDp;
                context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());

                Configuration configuration1 = ((Activity) context).getApplication().getResources().getConfiguration();
                configuration1.densityDpi = targetDensityDpi;
                configuration1.screenWidthDp = targetScreenWitdthDp;

                String content = " Activity" + context + " 更新前 activity width :  " + context.getResources().getDisplayMetrics().widthPixels + "targetDensityDpi ： " + targetDensityDpi + "   targetScreenWidthDp : " + targetScreenWitdthDp;
                String content1 = " Activity" + context + " 更新前 application width :  " + ((Activity) context).getApplication().getResources().getDisplayMetrics().widthPixels + "targetDensityDpi ： " + targetDensityDpi + "   targetScreenWidthDp : " + targetScreenWitdthDp;

                ((Activity) context).getApplication().getResources().updateConfiguration(configuration1, ((Activity) context).getApplication().getResources().getDisplayMetrics());

                String content2 = " Activity" + context + " 更新后 activity width :  " + context.getResources().getDisplayMetrics().widthPixels + "targetDensityDpi ： " + targetDensityDpi + "   targetScreenWidthDp : " + targetScreenWitdthDp;

                String content3 = " Activity" + context + " 更新后 application width :  " + ((Activity) context).getApplication().getResources().getDisplayMetrics().widthPixels + "targetDensityDpi ： " + targetDensityDpi + "   targetScreenWidthDp : " + targetScreenWitdthDp;

            } else if (context instanceof Application) {
                Configuration configuration = context.getResources().getConfiguration();
                configuration.densityDpi = targetDensityDpi;
                configuration.screenWidthDp = targetScreenWitdthDp;

                String content = " Application " + context + " 更新前 application width :  " + ((Application) context).getResources().getDisplayMetrics().widthPixels + "targetDensityDpi ： " + targetDensityDpi + "   targetScreenWidthDp : " + targetScreenWitdthDp;

                context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());

                String content1 = " Application " + context + " 更新后 application width :  " + ((Application) context).getResources().getDisplayMetrics().widthPixels + "targetDensityDpi ： " + targetDensityDpi + "   targetScreenWidthDp : " + targetScreenWitdthDp;

            }

            // Reached for every context type. For a context that is neither an Activity nor an
            // Application, the cast in the else branch below throws, the catch logs it, and the
            // system update never runs.
            Resources systemResources = Resources.getSystem();
            Configuration configuration = systemResources.getConfiguration();
            configuration.densityDpi = targetDensityDpi;
            configuration.screenWidthDp = targetScreenWitdthDp;

            if (context instanceof Activity) {
                String content = "更新前 width :  " + ((Activity) context).getApplication().getResources().getDisplayMetrics().widthPixels + "  targetDensityDpi ： " + targetDensityDpi + "   targetScreenWidthDp : " + targetScreenWitdthDp;
            } else {
                String content = "更新前 width :  " + ((Application) context).getResources().getDisplayMetrics().widthPixels + "targetDensityDpi ： " + targetDensityDpi + "   targetScreenWidthDp : " + targetScreenWitdthDp;
            }

            systemResources.updateConfiguration(configuration, systemResources.getDisplayMetrics());

            if (context instanceof Activity) {
                String content = "更新后 width :  " + ((Activity) context).getApplication().getResources().getDisplayMetrics().widthPixels + "  targetDensityDpi ： " + targetDensityDpi + "   targetScreenWidthDp : " + targetScreenWitdthDp;
            } else {
                String content = "更新后 width :  " + ((Application) context).getResources().getDisplayMetrics().widthPixels + "targetDensityDpi ： " + targetDensityDpi + "   targetScreenWidthDp : " + targetScreenWitdthDp;
            }

        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }

    }

    public static void registerAutoSizeCallback(@NonNull AutoSizeCallback callback) {
        synchronized (sAutoSizeCallbacks) {
            sAutoSizeCallbacks.add(callback);
        }
    }

    /**
     * remove drops only the first matching entry, so a callback registered twice must be
     * unregistered twice.
     */
    public static void unRegisterAutoSizeCallback(@NonNull AutoSizeCallback callback) {
        synchronized (sAutoSizeCallbacks) {
            sAutoSizeCallbacks.remove(callback);
        }
    }

}
