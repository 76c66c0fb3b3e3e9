package com.alibaba.wireless.cbumessage.widget.chat

import android.view.View
import com.alibaba.wireless.divine_imagesearch.capture.service.FloatScreenShotGuide
import com.alibaba.wireless.guess.feedback.CyberV2MiniFeedbackHandler
import com.alibaba.wireless.guess.feedback.`CyberV2MiniFeedbackHandler$btnDelOffer$2`
import com.alibaba.wireless.home.component.centralcontrol.model.CentralControlDo
import com.alibaba.wireless.home.component.centralcontrol.order.OrderContainer
import com.alibaba.wireless.newsearch.result.view.tab.progressbar.ReasoningBar
import detail.DeviceMetricsReporter
import handler.ClickHandler

/**
 * Click listener that dispatches to one of several handlers, selected by [actionId].
 */
class SwitchClickListener(
    @JvmField val actionId: Int,
    @JvmField val target: Any?
) : View.OnClickListener {

    /**
     * Each actionId requires a matching target type; a target of another type throws
     * ClassCastException when clicked.
     */
    override fun onClick(view: View) {
        when (actionId) {
            0 -> {
                ChatFloatingButtonView.onFloatingButtonClick(target as ChatFloatingButtonView, view)
            }
            1 -> {
                (target as DeviceMetricsReporter).detailContext().detailActivity()?.finish()
            }
            2 -> {
                FloatScreenShotGuide.onIKnowClick(target as FloatScreenShotGuide, view)
            }
            3 -> {
                `CyberV2MiniFeedbackHandler$btnDelOffer$2`.onDelOfferClick(target as CyberV2MiniFeedbackHandler, view)
            }
            4 -> {
                OrderContainer.handleHeaderClick(target as CentralControlDo, view)
            }
            5 -> {
                ReasoningBar.onViewProductsClick(target as ReasoningBar, view)
            }
            else -> {
                (target as ClickHandler).handleClick()
            }
        }
    }
}
