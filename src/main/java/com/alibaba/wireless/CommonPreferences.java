/*
 * Plays the same role as the app module's CommonPreferences but is built on SharedPrefsHelper. It
 * reports common_config as the preference name and keeps a single instance, created from the first
 * context passed to getInstance.
 */
package com.alibaba.wireless;

import android.content.Context;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class CommonPreferences extends SharedPrefsHelper {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Public and not final, so code outside this class can read or replace the shared instance
     * directly.
     */
    public static CommonPreferences instance;
    public final String preferenceName = "common_config";

    @Override // com.alibaba.wireless.SharedPrefsHelper
    public final String getPreferenceName() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (String) iSurgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.preferenceName;
    }

    public CommonPreferences(Context context) {
        this.mContext = context;
    }

    public static synchronized CommonPreferences getInstance(Context context) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            return (CommonPreferences) iSurgeon.surgeon$dispatch("2", new Object[]{context});
        }
        CommonPreferences commonPreferences;
        // The static synchronized method already holds the lock on CommonPreferences.class. This
        // block re-entrantly takes that same lock and adds no further exclusion.
        synchronized (CommonPreferences.class) {
            if (instance == null) {
                instance = new CommonPreferences(context);
            }
            commonPreferences = instance;
        }
        return commonPreferences;
    }
}
