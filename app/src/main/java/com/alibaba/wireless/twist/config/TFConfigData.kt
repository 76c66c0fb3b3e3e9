package com.alibaba.wireless.twist.config

/**
 * Defaults hold until a config update overwrites them. The single instance is shared through
 * TFConfig.configData.
 */
data class TFConfigData (
    //坏的trim内存阈值
    var trimMemoryLevel: Int = 80,
    //whether enable hprof card
    var enableHprofCard: Boolean = false,
    //whether hook thread
    var enableHookThread: Boolean = false,
    //whether hook memory
    var enableHookMemory: Boolean = false,
    //允许的卡片
    var allowCards: List<String>? = null,
)
