/*
 * Three lifecycle commands: Start and Stop carry no data, while StartOrReplace carries a card
 * context and a request snapshot.
 */
package com.alibaba.wireless.newsearch.result.aisummary.model

import aisummary.model.AiSummaryCardContext
import aisummary.model.AiSummaryStreamRequest

sealed interface AiSummaryLifecycleCommand {
    object Start : AiSummaryLifecycleCommand

    data class StartOrReplace(
        val context: AiSummaryCardContext,
        val requestSnapshot: AiSummaryStreamRequest,
    ) : AiSummaryLifecycleCommand

    object Stop : AiSummaryLifecycleCommand
}
