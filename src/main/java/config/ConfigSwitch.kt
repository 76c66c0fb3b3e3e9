package config

import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.guess.cyberv2.CyberV2GuessConfig

/**
 * Switches of the recommendation feed, read from the feed's remote config.
 */
class ConfigSwitch private constructor() {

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
        @JvmStatic
        fun getPreloadOffset(): Int = CyberV2GuessConfig.getPreloadNextPageThresholds()
    }
}
