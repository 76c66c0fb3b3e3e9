/*
 * Lazily created singleton over BasePreferences that keeps two one-time flags in the
 * "forward_config" preference file. Each flag reads true until its set method writes false.
 */
package com.alibaba.wireless.offersupply.util;

import com.alibaba.wireless.BasePreferences;
import com.alibaba.wireless.util.AppUtil;

public class ForwardPreferences extends BasePreferences {
    private String PREF_NAME_COMMON = "forward_config";
    private static ForwardPreferences mInstance;

    public ForwardPreferences() {
        super();
        // Uses the application context, so the shared instance can outlive whichever screen first
        // requested it.
        mContext = AppUtil.getApplication();
    }


    @Override
    protected String getPreferenceName() {
        return PREF_NAME_COMMON;
    }

    /**
     * Synchronized on the class, so concurrent first calls still create a single instance.
     */
    public static synchronized ForwardPreferences getInstance() {
        if (mInstance == null) {
            mInstance = new ForwardPreferences();
        }

        return mInstance;
    }

    public boolean isFirstIn() {
        return getBoolean("is_first_enter_forward", true);
    }

    public void setFirstIn() {
        setBoolean("is_first_enter_forward", false);
    }



    public boolean isFirstDelete() {
        return getBoolean("is_first_delete_action", true);
    }

    public void setFirstDelete() {
        setBoolean("is_first_delete_action", false);
    }
}
