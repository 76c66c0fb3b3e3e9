package ai.util

/**
 * 业务场景基础配置
 */
data class BizConfig(
    val bizType: String,
    val sceneName: String,
    val fullSpm: String,
    val showHistory: Boolean
)
