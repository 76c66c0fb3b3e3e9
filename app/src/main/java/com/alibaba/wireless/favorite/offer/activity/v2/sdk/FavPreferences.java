/*
 * Stores, in a preference file named by getPreferenceName, whether the user has entered favorites
 * before; callers take the shared instance from getInstance, read isFirstIn, and call setFirstIn
 * once the first entry has been handled.
 */
package com.alibaba.wireless.favorite.offer.activity.v2.sdk;

import com.alibaba.wireless.BasePreferences;
import com.alibaba.wireless.util.AppUtil;

public class FavPreferences extends BasePreferences {

    private String PREF_NAME_COMMON = "fav_config";
    private static FavPreferences mInstance;

    public FavPreferences() {
        mContext = AppUtil.getApplication();
    }

    @Override
    protected String getPreferenceName(){
        return PREF_NAME_COMMON;
    }

    /**
     * Synchronized so that two threads calling this first cannot each create their own instance.
     */
    public synchronized static FavPreferences getInstance() {
        if (mInstance == null) {
            mInstance = new FavPreferences();
        }
        return mInstance;
    }

    /**
     * Defaults to true, so a key that was never written reads as a first entry until setFirstIn
     * stores false.
     */
    public boolean isFirstIn() {
        return getBoolean("is_first_enter_fav", true);
    }

    public void setFirstIn() {
        setBoolean("is_first_enter_fav", false);
    }
}
