/*
 * Holds one process-wide BizConfig set by init. Its getters throw IllegalStateException until init
 * has run.
 */
package ai.util

/**
 * 业务基础配置统一管理
 *
 * 统一由 BizConfigManager.init(...) 初始化，未初始化时读取配置会抛出异常。
 *
 */
object BizConfigManager {
    private var config: BizConfig? = null

    val bizType: String
        get() = getConfig().bizType

    fun getConfig(): BizConfig {
        return config ?: throw IllegalStateException("BizConfig 未初始化，请先调用 BizConfigManager.init()")
    }

    val sceneName: String
        get() = getConfig().sceneName

    val fullSpm: String
        get() = getConfig().fullSpm

    /**
     * 初始化业务基础配置
     */
    fun init(
        bizType: String,
        sceneName: String,
        fullSpm: String,
        showHistory: Boolean
    ) {
        // Each init call replaces the whole previous config, so later reads see only the newest
        // values.
        config = BizConfig(
            bizType = bizType,
            sceneName = sceneName,
            fullSpm = fullSpm,
            showHistory = showHistory
        )
    }

    val isShowHistory: Boolean
        get() = getConfig().showHistory

    fun isXplb(): Boolean {
        // The comparison is exact and case-sensitive, and, like every getter, it throws before
        // init.
        return bizType == "XPLB"
    }
}
