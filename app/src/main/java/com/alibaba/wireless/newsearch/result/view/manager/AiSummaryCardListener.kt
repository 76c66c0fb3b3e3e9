/*
 * Passes card view callbacks to AiSummaryCardManager, gating each one on the manager's current UI
 * state. Retry runs only after a failure and only when a command is stored. Sticky expand tracking
 * fires only for content whose presentation progress is zero. Pinning waits until the content has
 * finished displaying and its transport has finished. Action callbacks go straight to
 * dispatchAction, and the tracked variant reports an in-place click first.
 */
package com.alibaba.wireless.newsearch.result.view.manager

import com.alibaba.wireless.newsearch.result.aisummary.model.AiSummaryAction
import com.alibaba.wireless.newsearch.result.aisummary.model.AiSummaryCardType
import com.alibaba.wireless.newsearch.result.aisummary.model.AiSummaryUiState
import com.alibaba.wireless.newsearch.result.aisummary.view.AiSummaryCardView

/** AI 摘要卡片视图交互监听：把 UI 层回调转交给上游 [AiSummaryCardManager] 处理。 */
internal class AiSummaryCardListener(private val manager: AiSummaryCardManager) : AiSummaryCardView.Listener {

    override fun onRetry() {
        val command = manager.command
        if (command == null) {
            return
        }
        val state = manager.uiState
        if (state is AiSummaryUiState.Failure) {
            // Re-issues the same stored command that led to the failure state.
            manager.startOrReplace(command, false)
        }
    }

    override fun onExpandClick() {
        val state = manager.uiState
        val content2 = state as? AiSummaryUiState.Content
        if (content2 == null) {
            return
        }
        if (manager.presentationState.progress() > 0f) {
            return
        }
        manager.animator.reportSummaryDoneSticky(content2.head.trackInfo)
    }

    override fun onAction(cardType: AiSummaryCardType, action: AiSummaryAction, trackInfo: Map<String, Any?>) {
        manager.animator.reportSummaryDoneInplace(trackInfo)
        manager.dispatchAction(cardType, action)
    }

    override fun onAction(cardType: AiSummaryCardType, action: AiSummaryAction) {
        manager.dispatchAction(cardType, action)
    }

    override fun onContentPresentationComplete() {
        val state = manager.uiState
        val content2 = state as? AiSummaryUiState.Content
        if (content2 == null) {
            return
        }
        if (!content2.transportFinished) {
            return
        }
        // The flag is set before updatePinState so that call already sees pinning as enabled.
        manager.pinEnabled = true
        manager.updatePinState()
    }
}
