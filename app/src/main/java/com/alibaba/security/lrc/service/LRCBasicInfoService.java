/*
 * Forwards basic business key/value data to the WuKong manager, either one pair at a time or as a
 * whole map.
 */
package com.alibaba.security.lrc.service;

import com.alibaba.security.common.log.Logging;
import com.alibaba.security.wukong.WuKongManager;

import java.util.Map;

/**
 * LRC 基本业务数据
 *
 */
public class LRCBasicInfoService {

    public static final String TAG = "LRCBasicInfoService";

    /**
     * 更新基本业务数据
     *
     * @param key   key
     * @param value 值
     */
    public static void update(String key, Object value) {
        WuKongManager.getInstance().updateBasicInfos(key, value);
    }


    public static void update(Map<String, Object> map) {
        // A null or empty map only logs a warning. Nothing is sent.
        if (map == null || map.isEmpty()) {
            Logging.w(TAG, "update map is empty");
            return;
        }

        // Each entry is forwarded as a separate update, in the map's iteration order.
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            WuKongManager.getInstance().updateBasicInfos(entry.getKey(), entry.getValue());
        }
    }
}
