/*
 * Stores anchor settings in the preference file named anchor_config through BasePreferences,
 * exposed as a lazily created singleton. It keeps the time of the last push info and a
 * publish-guide flag. todayPushInfo compares the saved time with the server time to tell whether
 * the two fall on the same day.
 */
package com.alibaba.wireless.anchor.util;

import com.alibaba.wireless.BasePreferences;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.timestamp.TimeStampManager;

public class AnchorPreferences extends BasePreferences {

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    static String PUSH_INFO_TIME_KEY = "push_info_time";

    private String PREF_NAME = "anchor_config";

    private AnchorPreferences() {
        mContext = AppUtil.getApplication();
    }

    @Override
    protected String getPreferenceName() {
        return PREF_NAME;
    }

    /**
     * The holder class is loaded on the first call, so the instance is created then and only once,
     * under the JVM's class-initialization guarantee.
     */
    public static AnchorPreferences getInstance() {
        return AnchorPreferencesHolder.instance;
    }

    public void setPushInfoTime(long value) {
        setLong(PUSH_INFO_TIME_KEY, value);
    }

    /**
     * A stored value of 0 or below, including the default of 0 when nothing was saved, returns
     * false without comparing days.
     */
    public boolean todayPushInfo() {
        long current = TimeStampManager.getServerTime();
        long time = getLong(PUSH_INFO_TIME_KEY, 0);
        if (time > 0) {
            return isSameDay(current, time);
        }
        return false;
    }

    /**
     * Days are counted by integer division of each value by 86,400,000. For example, 86,399,999
     * and 86,400,000 give 0 and 1, so they count as different days although they are 1 ms apart.
     */
    private boolean isSameDay(long t1, long t2) {
        if (t1 == t2) {
            return true;
        }
        long secondPerDay = 24 * 60 * 60 * 1000;
        if (t1 / secondPerDay != t2 / secondPerDay) {
            return false;
        }
        return true;
    }

    public void setAnchorWorkbeanchPublishGuide(boolean enable) {
        setBoolean(ANCHOR_WORKBEANCH_PUBLISH_GUIDE, enable);
    }

    public boolean getAnchorWorkbeanchPublishGuide() {
        return getBoolean(ANCHOR_WORKBEANCH_PUBLISH_GUIDE, false);
    }

    static class AnchorPreferencesHolder {
        static {
            Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
        }

        public static AnchorPreferences instance = new AnchorPreferences();
    }

    public static final String ANCHOR_WORKBEANCH_PUBLISH_GUIDE = "anchor_workbeanch_publish_guide";

}
