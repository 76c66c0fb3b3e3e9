/*
 * Decides which search result components go to the header and what lifecycle command goes with
 * them; the default object passes all components through with no command.
 */
package com.alibaba.wireless.newsearch.result.aisummary

import com.alibaba.wireless.cyber.v2.model.Component

interface AiSummaryPageCoordinator {
    fun prepareHeader(components: List<Component>): HeaderCommit

    /**
     * By default searchAction is ignored and the call falls back to prepareHeader.
     */
    fun prepareAiMainHeader(components: List<Component>, searchAction: String): HeaderCommit {
        return prepareHeader(components)
    }

    fun prepareForNewAiMainRequest() {
    }

    object DefaultAiSummaryPageCoordinator : AiSummaryPageCoordinator {

        /**
         * All components go to the header as they are, with no lifecycle command.
         */
        override fun prepareHeader(components: List<Component>): HeaderCommit {
            return HeaderCommit(
                components = components,
                command = null,
            )
        }
    }

}
