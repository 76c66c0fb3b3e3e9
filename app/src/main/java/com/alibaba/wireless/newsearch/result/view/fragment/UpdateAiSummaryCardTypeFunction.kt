/*
 * Forwards a possibly null AI summary card type to the header view model's
 * updateAiSummaryCardType, passing null through unchanged.
 */
package com.alibaba.wireless.newsearch.result.view.fragment

import app.aisummary.ResultHeaderViewModel
import com.alibaba.wireless.newsearch.result.aisummary.model.AiSummaryCardType

internal class UpdateAiSummaryCardTypeFunction(private val receiver: ResultHeaderViewModel) : Function1<AiSummaryCardType?, Unit> {
    override fun invoke(p1: AiSummaryCardType?) {
        receiver.updateAiSummaryCardType(p1)
    }
}
