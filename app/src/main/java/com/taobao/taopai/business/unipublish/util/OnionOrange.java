/*
 * Reads remote Orange configuration from the onion_zone namespace: a flag that switches A/B
 * testing off and a JSON list of record guide items. Each reader turns a missing or unreadable
 * value into a fixed fallback instead of throwing.
 */
package com.taobao.taopai.business.unipublish.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.orange.OrangeConfig;
import com.taobao.taopai.business.unipublish.guide.RecordGuideItem;

import java.util.List;

/**
 * @Deprecated
 * 线上控制相关
 */
@Deprecated
public class OnionOrange {
    public static final String NAMESPACE = "onion_zone";

    public static final String KEY_IS_AB_TEST_DISABLE = "disable_ab";
    public static final String KEY_RECORD_GUIDE = "guide_strategy";
    public static final String KEY_ONION_TOPIC_URL = "onion_publish_topic_url";

    public static boolean isAbTestDisable() {
        String config = OrangeConfig.getInstance().getConfig(NAMESPACE, KEY_IS_AB_TEST_DISABLE, "false");
        // Boolean.valueOf yields true only for the text true in any letter case, so the default
        // "false", null or any other text gives false.
        return string2Boolean(config, false);
    }

    private static boolean string2Boolean(String content, boolean defValue) {
        try {
            return Boolean.valueOf(content);
        } catch (Exception e) {
            e.printStackTrace();
            return defValue;
        }
    }

    public static List<RecordGuideItem> getGuideItemList() {
        String config = OrangeConfig.getInstance().getConfig(NAMESPACE, KEY_RECORD_GUIDE, "");
        // Missing or empty config returns null rather than an empty list, so callers must
        // null-check.
        if (TextUtils.isEmpty(config)) {
            return null;
        }

        try {
            return JSON.parseArray(config, RecordGuideItem.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
