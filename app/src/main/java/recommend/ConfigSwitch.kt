package recommend

import com.alibaba.wireless.guess.cyberv2.CyberV2GuessConfig

object ConfigSwitch {

    /**
     * Debug switch of the recommendation feed, kept in the feed's local preferences.
     */
    var isDebug: Boolean
        get() = CyberV2GuessConfig.isRecommendDebug()
        set(value) {
            CyberV2GuessConfig.setRecommendDebug(value)
        }
}
