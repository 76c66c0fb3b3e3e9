/*
 * Reads a remote config flag and stores it in home shared preferences, where isRecommendPrefetch
 * later reads it. If updateExperiment has not run, the read falls back to false.
 */
package com.alibaba.wireless.home.v10.data;

import com.alibaba.wireless.home.utils.HomeSharePreferenceUtil;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.orange.OrangeConfig;

public class Experiment {
    private static final String EXP_IS_RECOMMEND_PREFETCH = "isPrefetch";

    public static void updateExperiment() {
        // Only the exact string "true" enables the flag, and a missing value defaults to "false".
        boolean isRecommendPrefetch = "true".equals(OrangeConfig.getInstance().getConfig("1688_android_ux_config", "is_home_recommend_prefetch", "false"));
        HomeSharePreferenceUtil.putValueWithKey(AppUtil.getApplication(), EXP_IS_RECOMMEND_PREFETCH, isRecommendPrefetch);
    }


    public static boolean isRecommendPrefetch() {
        Boolean isPrefetch = (Boolean)HomeSharePreferenceUtil.getValueWithKey(AppUtil.getApplication(), EXP_IS_RECOMMEND_PREFETCH, false);
        return isPrefetch != null && isPrefetch.booleanValue();
    }
}
