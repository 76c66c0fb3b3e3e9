/*
 * Pairs a list of components with an optional lifecycle command. The custom toString prints both
 * under the AiSummaryHeaderCommit label.
 */
package com.alibaba.wireless.newsearch.result.aisummary

import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.newsearch.result.aisummary.model.AiSummaryLifecycleCommand

data class HeaderCommit(
    val components: List<Component>,
    val command: AiSummaryLifecycleCommand?,
) {
    override fun toString(): String = "AiSummaryHeaderCommit(components=$components, command=$command)"
}
