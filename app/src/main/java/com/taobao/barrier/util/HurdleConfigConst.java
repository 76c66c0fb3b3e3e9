package com.taobao.barrier.util;

/**
 * Barrier module config constants.
 */

public class HurdleConfigConst {
    // 配置页面ACTION
    public static final String INTENT_ACTION_CONFIG = "com.taobao.barrier.CONFIG";

    // 配置文件名
    public static final String HURLDE_CONFIG_FILE = "hurdle_config.xml";
}
