/*
 * Ends a collapse: it clears BAPlusPlusComponent.isCollapsing before the optional onEnd runs, so
 * the callback already sees the flag cleared. If the component holds cachedData, its tabData gets
 * type aplusdacu and tabAction h5 and is posted on the default EventBus as an
 * AdapterInsertTabEvent. Without cachedData, nothing is posted.
 */
package com.alibaba.wireless.home.widget.aplusplus

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import logging.AppLogger
import com.alibaba.wireless.home.v11.business.event.AdapterInsertTabEvent
import de.greenrobot.event.EventBus

/**
 * collapseView 动画结束监听器
 */
class CollapseViewEndListener(
    private val onEnd: (() -> Unit)?,
    private val component: BAPlusPlusComponent
) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        AppLogger.log("BAPlusPlusComponent", "collapseView: end")
        BAPlusPlusComponent.isCollapsing = false
        onEnd?.invoke()

        // 收起结束时新建一个H5 item
        val cachedData = component.cachedData
        if (cachedData != null) {
            val tabData = cachedData.getJSONObject("tabData")
            tabData.put("type", "aplusdacu")
            tabData.put("tabAction", "h5")
            val insertTabEvent = AdapterInsertTabEvent(tabData)
            EventBus.getDefault().post(insertTabEvent)
        }
    }

}
