/*
 * Singleton diverge-option callback that discards every option it receives and returns Unit.
 */
package com.alibaba.wireless.newsearch.result.aisummary.view

import com.alibaba.wireless.newsearch.result.aisummary.model.AiSummaryOption

internal object NoOpOptionHandler : (AiSummaryOption.Diverge) -> Unit {
    override fun invoke(option: AiSummaryOption.Diverge) = Unit
}
