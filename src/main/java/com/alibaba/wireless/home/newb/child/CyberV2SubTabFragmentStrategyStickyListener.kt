/*
 * Posts an AiTipsEvent on the default EventBus, carrying the strategy's config and data, when the
 * watched scroll position is reached. The guard is a flag shared through CyberV2SubTabFragment, so
 * only the first reach across all listeners posts while that flag stays set.
 */
package com.alibaba.wireless.home.newb.child

import com.alibaba.wireless.home.newb.v2.util.ScrollerPositionHelper
import com.taobao.tao.log.TLog

import de.greenrobot.event.EventBus

import aitips.AiTipsEvent
import aitips.AiTipsStrategy

class CyberV2SubTabFragmentStrategyStickyListener(
    private val tipsStrategy: AiTipsStrategy
) : ScrollerPositionHelper.StickyStateListener {

    override fun onPositionReach() {
        if (CyberV2SubTabFragment.hasSendAiTipsEvent) return

        // The flag is set before logging and posting, so any later call returns at the check
        // above.
        CyberV2SubTabFragment.hasSendAiTipsEvent = true
        TLog.logi("CyberV2SubTabFragment", "onPositionReach")
        EventBus.getDefault().post(AiTipsEvent(tipsStrategy.strategyConfig, tipsStrategy.data))
    }
}
