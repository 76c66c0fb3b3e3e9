package com.alibaba.wireless.newsearch.result.view.fragment

import app.aisummary.ChildSearchViewModel
import com.alibaba.wireless.newsearch.result.aisummary.model.AiSummaryAction
import com.alibaba.wireless.newsearch.result.aisummary.model.AiSummaryCardType

/**
 * Adapts postAiSummaryAction to a two-argument callback, passing the card type and the action
 * through in the same order.
 */
internal class AiSummaryActionFunction(private val receiver: ChildSearchViewModel) : Function2<AiSummaryCardType, AiSummaryAction, Unit> {
    override fun invoke(p1: AiSummaryCardType, p2: AiSummaryAction) {
        receiver.postAiSummaryAction(p1, p2)
    }
}
