/*
 * Posts the AI tips scene decision event the first time the watched scroll position is reached.
 * The once-only flag is the static hasSendAiTipsEvent on CyberV2SubTabFragment, so while it stays
 * true every instance returns early.
 */
package com.alibaba.wireless.home.v11.fragment.tab

import strategy.SceneDecisionEvent
import strategy.TipsStrategy
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.home.newb.v2.util.ScrollerPositionHelper
import com.taobao.tao.log.TLog
import de.greenrobot.event.EventBus

class StrategyTipsPositionListener(private val tipsStrategy: TipsStrategy) : ScrollerPositionHelper.StickyStateListener {

    override fun onPositionReach() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon!!.`surgeon$dispatch`("1", arrayOf(this))
            return
        }
        // the AI tips event is posted only once
        if (CyberV2SubTabFragment.hasSendAiTipsEvent) {
            return
        }
        // The flag is set before posting, so a call made during the post returns early.
        CyberV2SubTabFragment.hasSendAiTipsEvent = true
        TLog.logi("CyberV2SubTabFragment", "onPositionReach")
        // Subscribers on the default EventBus receive the strategy's event and decision configs.
        EventBus.getDefault().post(
                SceneDecisionEvent(tipsStrategy.eventConfig, tipsStrategy.decisionConfig)
        )
    }

    companion object {
        @Transient
        private var `$surgeonFlag`: com.alibaba.surgeon.bridge.ISurgeon? = null
    }
}
