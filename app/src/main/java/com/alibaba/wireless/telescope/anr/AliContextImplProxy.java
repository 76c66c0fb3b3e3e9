/*
 * Wraps a Context so that every getSharedPreferences call is timed. A load taking more than three
 * seconds is reported through SharedPreferencesSender. The preferences are returned inside an
 * AliSharedPreferencesWrapper that also carries their name.
 */
package com.alibaba.wireless.telescope.anr;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;

import com.ali.telescope.internal.plugins.anr.sharedpreferences.SharedPreferencesSender;

public class AliContextImplProxy extends ContextWrapper {
    private static final String TAG = "ContextHook";
    private final Context real;

    public AliContextImplProxy(Context context) {
        super(context);
        this.real = context;
    }

    /**
     * When the wrapped context is itself a wrapper, its base is returned, skipping one level. For
     * a wrapped Activity this gives the Activity's own base context.
     */
    public Context getBaseContext() {
        return this.real instanceof ContextWrapper ? ((ContextWrapper) this.real).getBaseContext() : super.getBaseContext();
    }

    public SharedPreferences getSharedPreferences(String name, int mode) {
        long start = System.currentTimeMillis();
        SharedPreferences sharedPreferences = super.getSharedPreferences(name, mode);
        long end = System.currentTimeMillis();
        // The time is taken from the wall clock, so 3001 ms is reported and exactly 3000 ms is
        // not.
        if (end - start > 3000) {
            SharedPreferencesSender.sendSharedPreferencesInfo(sharedPreferences, end - start);
        }
        return new AliSharedPreferencesWrapper(name, sharedPreferences);
    }
}
