/*
 * Singleton preferences store under the name "fav_config". It keeps two entry counters:
 * isFirstIn() stays true for the first three setFirstIn() calls, and isAsstAnchorFirstIn() stays
 * true until setAnchorFirstIn() has been called once.
 */
package com.alibaba.wireless.anchor.util;

import com.alibaba.wireless.BasePreferences;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.util.AppUtil;

public class LivePreferences extends BasePreferences {
    private String PREF_NAME_COMMON = "fav_config";
    private static LivePreferences mInstance;

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    public LivePreferences(){
        // Sets the inherited context to the application context, so the instance does not hold on
        // to an activity.
        mContext = AppUtil.getApplication();
    }


    @Override
    protected String getPreferenceName() {
        return PREF_NAME_COMMON;
    }

    public synchronized static LivePreferences getInstance(){
        if(mInstance == null){
            mInstance = new LivePreferences();
        }

        return mInstance;
    }

    public boolean isFirstIn(){
        // The count starts at 0 and is below 3 after 0, 1 or 2 setFirstIn() calls. After the third
        // call it reads 3 and this returns false.
        return getInt("enter_time", 0) < 3;
    }

    public void setFirstIn(){
        setInt("enter_time", getInt("enter_time", 0) + 1);
    }

    public boolean isAsstAnchorFirstIn(){
        return getInt("asst_anchor_enter_time", 0) < 1;
    }

    public void setAnchorFirstIn(){
        setInt("asst_anchor_enter_time", getInt("asst_anchor_enter_time", 0) + 1);
    }
}
