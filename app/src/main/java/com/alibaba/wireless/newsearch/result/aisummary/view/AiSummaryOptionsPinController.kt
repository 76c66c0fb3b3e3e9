/*
 * Hands the options row between the card's header and its pinned footer as a diverge card
 * collapses. bindState chooses the pin target and must run first, since it sets the flag that
 * onPinGeometryChanged checks. Each geometry update then fades the header options out while the
 * options view grows and fades in as the footer handoff.
 */
package com.alibaba.wireless.newsearch.result.aisummary.view

import android.view.View
import com.alibaba.wireless.newsearch.result.aisummary.model.AiSummaryCardType
import com.alibaba.wireless.newsearch.result.aisummary.model.AiSummaryUiState
import com.alibaba.wireless.newsearch.result.commonui.pinexpandable.PinExpandableCardLayout

internal class AiSummaryOptionsPinController(
    private val cardLayout: PinExpandableCardLayout,
    private val optionsContainer: View,
    private val optionsView: AiSummaryDivergeOptionsView,
) {
    private var divergeActive = false

    fun bindState(state: AiSummaryUiState) {
        divergeActive = state !is AiSummaryUiState.Failure &&
            state.context.cardType == AiSummaryCardType.DIVERGE
        val target = if (divergeActive) {
            PinExpandableCardLayout.PinTarget.FOOTER
        } else {
            PinExpandableCardLayout.PinTarget.HEADER
        }
        cardLayout.setPinTarget(target)
        if (!divergeActive) applyProgress(1f)
        optionsView.setPinHandoff(height = 0, alpha = 1f)
    }

    fun onPinGeometryChanged(geometry: PinExpandableCardLayout.Geometry) {
        if (!divergeActive || geometry.pinTarget != PinExpandableCardLayout.PinTarget.FOOTER) return

        // Progress is footerTop over the smaller of header height and collapse range. With header
        // 200, range 150 and footerTop 60, it is 1 − 60/150 = 0.6. A zero basis counts as fully
        // collapsed.
        val basisHeight = geometry.headerHeight.coerceAtMost(geometry.collapseRange)
        val collapseProgress = if (basisHeight > 0) {
            (1f - (geometry.footerTop.toFloat() / basisHeight.toFloat())).coerceIn(0f, 1f)
        } else {
            1f
        }
        val pinOffset = (geometry.headerHeight - geometry.footerTop)
            .coerceIn(0, geometry.footerHeight)

        applyProgress(1f - collapseProgress)
        optionsView.setPinHandoff(
            height = pinOffset,
            alpha = collapseProgress,
        )
    }

    private fun applyProgress(progress: Float) {
        optionsContainer.alpha = progress
        // Clickable only at exactly 1, so a partly faded row takes no taps. Outside diverge mode,
        // visibility is left untouched.
        optionsContainer.isClickable = progress == 1f
        if (divergeActive) {
            // 进度为 0 时保持占位但不可见
            optionsContainer.visibility = if (progress > 0f) View.VISIBLE else View.INVISIBLE
            optionsContainer.touchDelegate = null
        }
    }
}
