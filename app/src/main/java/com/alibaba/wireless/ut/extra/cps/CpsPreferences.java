/*
 * Lazily created singleton SharedPrefsHelper bound to the application, stored under the cps_config
 * preference name; CpsStore does all its reads and writes through it.
 */
package com.alibaba.wireless.ut.extra.cps;

import com.alibaba.wireless.SharedPrefsHelper;
import com.alibaba.wireless.util.AppUtil;

/**
 * cps持久化sp存储
 * 方便读取和存储
 */
public class CpsPreferences extends SharedPrefsHelper {

    private String PREF_NAME_COMMON="cps_config";
    private static CpsPreferences mInstance = null;

    public CpsPreferences(){
        this.mContext = AppUtil.getApplication();
    }

    /**
     * synchronized so that concurrent first calls create a single instance.
     */
    public synchronized static CpsPreferences getInstance() {
        if(mInstance == null){
            mInstance = new CpsPreferences();
        }
        return mInstance;
    }

    @Override
    public String getPreferenceName() {
        return PREF_NAME_COMMON;
    }

}
