package config

import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.guess.cyberv2.CyberV2GuessConfig
import com.alibaba.wireless.guess.cyberv2.constant.RecommendConfigConstants
import com.taobao.orange.OrangeConfig

/**
 * Switches of the recommendation feed, read from the feed's remote config.
 */
class ConfigSwitch private constructor() {

    /**
     * Whether items served from the feed's cache are marked for tracking as cache items; on
     * unless the remote config says "false".
     */
    val isEnabled: Boolean
        get() = readSwitch("enable_cache_tracking", "true")

    companion object {
        val instance = ConfigSwitch()

        /**
         * Registers the feed's native components and event handlers on the context's biz pair.
         */
        @JvmStatic
        fun setup(context: CyberContext?) {
            if (context == null) return
            CyberV2GuessConfig.cyberInit(context)
        }

        @JvmStatic
        fun registerWithCyberContext(context: CyberContext) {
            CyberV2GuessConfig.cyberInit(context)
        }

        @JvmStatic
        fun refresh(context: CyberContext) {
            CyberV2GuessConfig.cyberInit(context)
        }

        /**
         * How many items before the end of the list the next page is loaded.
         */
        /**
         * Whether feed requests get a short timeout of their own; off unless the remote config
         * says "true".
         */
        @JvmStatic
        fun isRequestTimeoutEnabled(): Boolean = readSwitch("enable_request_timeout", "false")

        private fun readSwitch(key: String, default: String): Boolean {
            val value = OrangeConfig.getInstance().getConfig(
                RecommendConfigConstants.ORANGE_KEY_HOME_GUESS_CONFIG, key, default
            )
            return value?.toBoolean() ?: default.toBoolean()
        }

        @JvmStatic
        fun getPreloadOffset(): Int = CyberV2GuessConfig.getPreloadNextPageThresholds()
    }
}
