/*
 * Reveals buffered stream text step by step: every timeoutMillis the shown prefix grows by
 * maxRetries characters and goes to errorState. Once the stream is inactive and all text is shown,
 * it signals loadingFlow, and finishFlow if results exist.
 */
package com.alibaba.wireless.divine_imagesearch.ai.viewmodel

import kotlinx.coroutines.delay

internal suspend fun ImageAIViewModel.startTypewriterEffect() {
    while (true) {
        if (!active && retryCount >= buffer.length) {
            loadingFlow.tryEmit(Unit)
            if (results.isNotEmpty()) {
                finishFlow.tryEmit(results)
            }
            break
        }

        val length = buffer.length
        if (retryCount < length) {
            // For example, retryCount 4, maxRetries 3 and length 5 give 5.
            retryCount = retryCount.plus(maxRetries).coerceAtMost(length)
            val displayText = synchronized(buffer) {
                buffer.substring(0, retryCount)
            }
            errorState.tryEmit(displayText)
        }

        delay(timeoutMillis)
    }
}
