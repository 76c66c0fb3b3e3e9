/*
 * Gives callers one lazily created preferences object backed by the store named
 * "promotion_config"; getInstance is synchronized, so concurrent first calls still build only one
 * shared instance.
 */
package com.alibaba.wireless.launch.home.widget;

import com.alibaba.wireless.BasePreferences;
import com.alibaba.wireless.util.AppUtil;

public class PromotionPreferences extends BasePreferences {
    private String PREF_NAME_COMMON = "promotion_config";
    private static PromotionPreferences mInstance;

    public PromotionPreferences() {
        // Sets the inherited context from the application, so callers need not supply one.
        mContext = AppUtil.getApplication();
    }

    @Override
    protected String getPreferenceName() {
        return PREF_NAME_COMMON;
    }

    public synchronized static PromotionPreferences getInstance() {
        if (mInstance == null) {
            mInstance = new PromotionPreferences();
        }
        return mInstance;
    }
}
