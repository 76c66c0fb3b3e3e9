/*
 * Singleton store named "promotion_config" on BasePreferences, bound to the application context;
 * PromotionManager reads and writes all its promotion keys through getInstance().
 */
package com.alibaba.wireless.v5.home.widget;

import com.alibaba.wireless.BasePreferences;
import com.alibaba.wireless.util.AppUtil;

public class PromotionPreferences extends BasePreferences {

    private String PREF_NAME_COMMON = "promotion_config";

    private static PromotionPreferences mInstance;

    public static synchronized PromotionPreferences getInstance() {
        if (mInstance == null) {
            mInstance = new PromotionPreferences();
        }
        return mInstance;
    }

    public PromotionPreferences() {
        mContext = AppUtil.getApplication();
    }

    @Override
    protected String getPreferenceName() {
        return PREF_NAME_COMMON;
    }

}
