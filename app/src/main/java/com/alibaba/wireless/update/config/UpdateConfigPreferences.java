/*
 * A lazily created singleton over BasePreferences that stores values under the name
 * 1688_update_config. Only the first Context passed to getInstance is kept.
 */
package com.alibaba.wireless.update.config;

import android.content.Context;

import com.alibaba.wireless.BasePreferences;

public class UpdateConfigPreferences extends BasePreferences {

    private static UpdateConfigPreferences instance;

    public synchronized static UpdateConfigPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new UpdateConfigPreferences(context);
        }
        return instance;
    }

    private UpdateConfigPreferences(Context context) {
        mContext = context;
    }


    @Override
    protected String getPreferenceName() {
        return "1688_update_config";
    }
}
