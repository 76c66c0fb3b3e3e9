/*
 * Runs the repository stream through a StreamCollector, then clears active however collection
 * ends, including when the flow is null.
 */
package com.alibaba.wireless.divine_imagesearch.ai.viewmodel

import com.alibaba.wireless.divine_imagesearch.ai.repo.AIParams

internal suspend fun ImageAIViewModel.fetchStreamData(params: AIParams) {
    try {
        repository.fetchStreamFlowData(params)?.collect(collector = StreamCollector(this))
    } finally {
        active = false
    }
}
