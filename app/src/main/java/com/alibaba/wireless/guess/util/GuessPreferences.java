/*
 * Provides one lazily created preferences object, bound to the application context and stored
 * under the name guess_config.
 */
package com.alibaba.wireless.guess.util;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.BasePreferences;
import com.alibaba.wireless.util.AppUtil;

public class GuessPreferences extends BasePreferences {
    private static transient ISurgeon $surgeonFlag;
    /**
     * This is an instance field, and the getPreferenceName override below returns it.
     */
    private String PREF_NAME_COMMON = "guess_config";

    public GuessPreferences() {
        // Taking the application context keeps the singleton from holding any shorter-lived
        // context.
        mContext = AppUtil.getApplication();
    }

    @Override
    protected String getPreferenceName() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (String) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        return PREF_NAME_COMMON;
    }

    /**
     * The method is synchronized on the class, so concurrent first calls still create only one
     * instance.
     */
    public static synchronized GuessPreferences getInstance() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (GuessPreferences) $surgeonFlag.surgeon$dispatch("2", new Object[0]);
        }
        if (mInstance == null) {
            mInstance = new GuessPreferences();
        }
        return mInstance;
    }

    private static GuessPreferences mInstance;
}
