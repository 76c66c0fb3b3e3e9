/*
 * Keeps the similar-items guide state, a used flag and a map of show counts per day, as one JSON
 * string in shared preferences. loadConfig must run before any other method, because they read
 * config and its records map without null checks. setUsed and setDayCount change only the
 * in-memory model until updateConfig writes the whole model back.
 */
package com.alibaba.wireless.search.aksearch.similarpage.config;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.CommonPreferences;
import com.alibaba.wireless.util.AppUtil;

import java.util.HashMap;

/**
 * 类名 SimilarGuideConfig
 * 包名 com.alibaba.wireless.search.aksearch.similarpage.config
 * 类描述：关于相似的引导配置
 */
public class SimilarGuideConfig {

    private static final String SP_KEY_SIMILAR_GUIDE_CONFIG = "similar_guide_config_v2";

    private CommonPreferences sp = CommonPreferences.getInstance(AppUtil.getApplication());

    private ConfigModel config;

    /**
     * 加载配置
     */
    public void loadConfig() {
        String configJson = sp.getString(SP_KEY_SIMILAR_GUIDE_CONFIG);
        if (!TextUtils.isEmpty(configJson)) {
            config = JSON.parseObject(configJson, ConfigModel.class);
        }
        // Covers both a missing stored string and a parse that yields null. A stored model without
        // records also gets an empty map, so later lookups do not fail.
        if (config == null) {
            config = new ConfigModel();
        }
        if (config.records == null) {
            config.records = new HashMap<>();
        }
    }

    /**
     * 更新配置
     */
    public void updateConfig() {
        String configJson = JSON.toJSONString(config);
        sp.setString(SP_KEY_SIMILAR_GUIDE_CONFIG, configJson);
    }

    /**
     * 是否显示引导
     */
    public boolean shouldShowGuideToday(String today) {
        if (config.used) {
            return false;
        }

        // Once more than three distinct days are recorded, the guide is never shown again; for
        // example, records for four days give size 4 and return false.
        if (config.records.size() > 3) {
            return false;
        }

        if (config.records.size() == 0) {
            //首次
            return true;
        }
        if (!config.records.containsKey(today)) {
            //今日未使用过
            return true;
        }
        // A day key mapped to null still counts as under the limit. A count of 2 for today shows
        // the guide, and a count of 3 hides it.
        Integer count = config.records.get(today);
        if (count == null || count < 3) {
            //每天最多展三次
            return true;
        }
        return false;
    }

    /**
     * 使用过了
     */
    public void setUsed(boolean used) {
        config.used = used;
    }

    /**
     * 设置次数
     */
    public void setDayCount(String day) {
        // The first call for a day stores 1, and later calls add one each. The day string is used
        // as given, so it must match the format passed to shouldShowGuideToday.
        Integer count = config.records.get(day);
        if (count == null) {
            config.records.put(day, 1);
        } else {
            config.records.put(day, ++count);
        }
    }

}
