/*
 * Delays each click by debounceDelay and drops any click still waiting, so a burst of taps runs
 * clickAction once, for the last tap, after the tapping stops.
 */
package com.alibaba.wireless.divine_imagesearch.capture.util

import android.view.View
import com.alibaba.wireless.widget.SafeHandler

class DebounceClickListener @JvmOverloads constructor(
    private val clickAction: ClickAction?,
    private var debounceDelay: Long = DEFAULT_DEBOUNCE_DELAY
) : View.OnClickListener {

    private val handler = SafeHandler()
    private var runnable: Runnable? = null

    override fun onClick(v: View) {
        // Cancelling the pending runnable first means taps 100 ms apart never fire under the 150
        // ms default.
        runnable?.let { handler.removeCallbacks(it) }
        runnable = Runnable { clickAction?.onClick(v) }

        handler.postDelayed(runnable!!, debounceDelay)
    }

    interface ClickAction {
        fun onClick(v: View?)
    }

    companion object {
        /**
         * Milliseconds, as handed to postDelayed.
         */
        private const val DEFAULT_DEBOUNCE_DELAY: Long = 150
    }
}
/**
 * 防抖点击
 */
