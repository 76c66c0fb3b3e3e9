package com.taobao.android.librace;

import com.taobao.orange.OrangeConfig;

/**
 *  Orange库查询配置
 */
public class Orange {
    /**
     * 查询Orange库配置项
     * @param key 查询key
     * @return 查询结果，无时返回空
     */
    public static String getConfig(String key) {
        // Reads from the "RACE-Config" namespace and returns "" when the key is absent.
        return OrangeConfig.getInstance().getConfig("RACE-Config", key, "");
    }
}
