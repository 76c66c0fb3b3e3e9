package cyberswitch

import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.guess.cyberv2.CyberV2GuessConfig

object ConfigSwitch {

    /**
     * Registers the feed's native components and event handlers on the context's biz pair.
     */
    fun setup(context: CyberContext?) {
        if (context == null) return
        CyberV2GuessConfig.cyberInit(context)
    }
}
