/*
 * Names the shared preference store common_config for BasePreferences and hands out one instance.
 * getInstance is synchronized and creates the object on the first call with that call's context.
 * It returns the same object for every later call, so contexts passed afterwards are ignored.
 */
package com.alibaba.wireless;

import android.content.Context;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class CommonPreferences extends BasePreferences {
    private static transient ISurgeon $surgeonFlag;
    private static CommonPreferences mInstance;
    private String PREF_NAME_COMMON = "common_config";

    public CommonPreferences(Context context) {
        // mContext is kept as given, so the first context passed to getInstance is held as long as
        // the singleton is.
        this.mContext = context;
    }

    @Override
    protected String getPreferenceName() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return PREF_NAME_COMMON;
    }

    public synchronized static CommonPreferences getInstance(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (CommonPreferences) surgeon.surgeon$dispatch("2", new Object[]{context});
        }
        if (mInstance == null) {
            mInstance = new CommonPreferences(context);
        }
        return mInstance;
    }

}
