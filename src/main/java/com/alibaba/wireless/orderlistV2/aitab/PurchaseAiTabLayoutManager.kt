/*
 * Keeps the AI tab view layered on top of its RelativeLayout host and places its bottom edge above
 * the offset the provider reports. A global layout listener is added on construction and removed
 * by detach. It reapplies margin and z-order after every host layout, and render does the same
 * after drawing new content. The computed margin goes to the optional offset consumer, or null
 * while the view is not visible.
 */
package com.alibaba.wireless.orderlistV2.aitab

import android.view.View
import android.view.ViewTreeObserver
import android.widget.RelativeLayout

class PurchaseAiTabLayoutManager(
    private val host: RelativeLayout,
    private val view: PurchaseAiTabView,
    private val bottomOffsetProvider: PurchaseAiTabController.BottomOffsetProvider,
    private val offsetConsumer: PurchaseAiTabController.FloatingControlsOffsetConsumer?,
) {

    /**
     * The listener is kept in a field so that detach removes the same instance.
     */
    private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener { refreshLayout(this) }

    init {
        host.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
    }

    fun render(mode: PurchaseAiTabMode, hint: PurchaseAiTabData?) {
        view.render(mode, hint)
        updateBottomMargin()
        bringViewToFront()
        host.requestLayout()
        if (view.visibility == View.GONE) {
            return
        }
        // Posted so the z-order is checked again after the pending layout; this is skipped while
        // the view is GONE.
        view.post { bringToFrontIfVisible(this) }
    }

    fun detach() {
        // ViewTreeObserver throws when used after it is no longer alive, hence the isAlive check.
        if (host.viewTreeObserver.isAlive) {
            host.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
        }
        host.removeView(view)
    }

    private fun updateBottomMargin() {
        val params = view.layoutParams as? RelativeLayout.LayoutParams ?: return
        // Example: a provider offset of -5 is clamped to 0, and on a density 3 screen dp(8) is 24,
        // giving a 24px margin.
        val baseBottom = bottomOffsetProvider.bottomOffsetPx().coerceAtLeast(0) +
                dp(8)
        offsetConsumer?.onAiTabBottomMarginChanged(baseBottom.takeIf { view.visibility == View.VISIBLE })
        // layoutParams is reassigned only on change, because setting it requests a layout, which
        // would retrigger the global layout listener on every pass.
        if (params.bottomMargin != baseBottom) {
            params.bottomMargin = baseBottom
            view.layoutParams = params
        }
    }

    private fun bringViewToFront() {
        // Acts only when the view is a direct child of host and not already its last child, which
        // draws on top. bringToFront also requests layout, so skipping it avoids looping through
        // the layout listener.
        if (view.parent === host && host.childCount > 0 && host.getChildAt(host.childCount - 1) !== view) {
            view.bringToFront()
        }
    }

    private fun dp(value: Int): Int {
        // Rounds to the nearest pixel: 8dp at density 2.75 is 22.0, and adding 0.5 then truncating
        // gives 22.
        return (value * view.resources.displayMetrics.density + 0.5f).toInt()
    }

    companion object {
        fun bringToFrontIfVisible(layoutManager: PurchaseAiTabLayoutManager) {
            if (layoutManager.view.visibility == View.VISIBLE) {
                layoutManager.bringViewToFront()
            }
        }

        private fun refreshLayout(layoutManager: PurchaseAiTabLayoutManager) {
            layoutManager.updateBottomMargin()
            layoutManager.bringViewToFront()
        }

    }


}
