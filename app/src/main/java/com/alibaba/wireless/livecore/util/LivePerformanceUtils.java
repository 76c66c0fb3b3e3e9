/*
 * Reports a timing to DataTrack as a custom event carrying the common UT args, the duration and
 * the device level.
 */
package com.alibaba.wireless.livecore.util;

import com.alibaba.wireless.livecore.common.UTCoreTypes;
import com.alibaba.wireless.ut.DataTrack;
import com.taobao.application.common.ApmManager;
import com.taobao.application.common.IAppPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * 优化点的性能统计工具类
 */
public class LivePerformanceUtils {

    public static final long THRESHOLD_TIME = 5000;

    public static void track(String pageName, long time) {
        IAppPreferences mAppPreferences = ApmManager.getAppPreferences();
        // time is divided by 1,000,000 and truncated, so 2,500,000,000 gives 2500 and is sent,
        // while results of 0 or of 5000 and above are dropped.
        long computeTime = (long) (time / 1000000f);
        if (computeTime < THRESHOLD_TIME && computeTime > 0) {
            Map<String, String> map = new HashMap<String, String>();
            HashMap<String, String> args = UTCoreTypes.getUtArgs();
            map.putAll(args);
            map.put("duration", String.valueOf(computeTime));
            if (mAppPreferences != null) {
                int level = mAppPreferences.getInt("deviceLevel", -1);
                // level + 1 is added before the string conversion, so a stored level 2 gives "3"
                // and a missing level (-1) gives "0".
                map.put("deviceLevel", level + 1 + "");
            }
            DataTrack.getInstance().customEvent(LiveVideoConstant.PAGE_AMLIVEAUDIENCE_INTERACTIVE_VC, pageName, "", computeTime + "", map);
        }
    }

}
