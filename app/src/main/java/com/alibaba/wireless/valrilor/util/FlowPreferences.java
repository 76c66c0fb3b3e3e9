/*
 * Gives BasePreferences the preference name flow_config and the application context, shared
 * through a lazily created, synchronized singleton.
 */
package com.alibaba.wireless.valrilor.util;

import com.alibaba.wireless.BasePreferences;
import com.alibaba.wireless.util.AppUtil;

public class FlowPreferences extends BasePreferences {
    private String FLOW_NAME_COMMON = "flow_config";
    private static FlowPreferences mInstance;

    public FlowPreferences() {
        // The public constructor still allows separate instances alongside the singleton; mContext
        // is the inherited field it sets.
        mContext = AppUtil.getApplication();
    }

    @Override
    protected String getPreferenceName() {
        return FLOW_NAME_COMMON;
    }

    public static synchronized FlowPreferences getInstance() {
        if (mInstance == null) {
            mInstance = new FlowPreferences();
        }
        return mInstance;
    }
}
