/*
 * Stores, as JSON in shared preferences, how often the swipe guide has shown and when it last
 * showed. It limits the guide to one show per 24 hours and 10000 in total. loadConfig must run
 * first, since the check and the counter read the loaded model, and updateConfig writes the model
 * back.
 */
package com.alibaba.wireless.videooffer;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.CommonPreferences;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.util.AppUtil;

/**
 * 单页面视频引导条配置
 */
public class GuideConfig {
    private static final String SP_KEY_GUIDE_CONFIG = "video_offer_guide_config";
    /**
     * 24 hours in milliseconds, 86,400,000, which still fits in an int.
     */
    private static final int TIME_GAP = 24 * 60 * 60 * 1000;
    private static final int MAX_GUIDE_TIMES = 10000;

    private CommonPreferences sp;
    private ConfigModel config;

    static {
        Dog.watch(283, "com.alibaba.wireless:divine_mini_detail");
    }

    public GuideConfig() {
        sp = CommonPreferences.getInstance(AppUtil.getApplication());
    }

    public void loadConfig() {
        String configStr = sp.getString(SP_KEY_GUIDE_CONFIG);
        if (!TextUtils.isEmpty(configStr)) {
            config = JSON.parseObject(configStr, ConfigModel.class);
        }
        if (config == null) {
            config = new ConfigModel();
        }
    }

    public void updateConfig() {
        String configStr = JSON.toJSONString(config);
        sp.setString(SP_KEY_GUIDE_CONFIG, configStr);
    }

    public boolean shouldShowGuideToday(long now) {
        // A fresh model has timestamp 0, so the first check passes; after a show at time T, checks
        // fail until T plus TIME_GAP.
        return config.count < MAX_GUIDE_TIMES && now - config.timestamp >= TIME_GAP;
    }

    public void setGuideCount(long timestamp) {
        if (config.count < MAX_GUIDE_TIMES) {
            config.count++;
            config.timestamp = timestamp;
        }
    }

    public static class ConfigModel {
        public int count;
        public long timestamp;

        static {
            Dog.watch(283, "com.alibaba.wireless:divine_mini_detail");
        }
    }

}
