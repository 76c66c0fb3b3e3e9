/*
 * Watches a RecyclerView that uses a StaggeredGridLayoutManager and calls
 * StickyStateListener.onPositionReach when the first visible item of the first span reaches
 * stickyPosition or goes past it. onScrollStateChanged tracks whether a drag is in progress,
 * checks once the list goes idle, and posts a delayed check while it settles; onScrolled checks on
 * each scroll step, but only during a drag. checkStickyState stores its outcome in stuck, so the
 * listener fires only on the change from not reached to reached. A later drop back below
 * stickyPosition clears stuck and arms the next notification.
 */
package com.alibaba.wireless.workbench.v2.util

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.taobao.tao.log.TLog

/**
 * Tracks scroll events of a RecyclerView and notifies a listener
 * once the first visible position reaches the given position.
 */
class ScrollerPositionHelper(
    private val stickyPosition: Int,
    private val stateListener: StickyStateListener
) : RecyclerView.OnScrollListener() {
    private val tag = "StickyHeaderHelper"
    /**
     * Set to true when a drag starts and cleared only when the list goes idle, so a fling that
     * follows a drag is still checked on every step.
     */
    private var scrolling = false
    /**
     * Last reached result; comparing against it keeps the listener from firing on every check
     * while the list stays past the position.
     */
    private var stuck = false

    /**
     * Callback for when the given position is reached
     */
    interface StickyStateListener {
        fun onPositionReach()
    }

    /**
     * Called when scroll state changes
     */
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (InstrumentAPI.support(surgeonFlag, "1")) {
            surgeonFlag!!.`surgeon$dispatch`("1",
                arrayOf(
                    this,
                    recyclerView,
                    newState
                )
            )
            return
        }

        when (newState) {
            RecyclerView.SCROLL_STATE_IDLE -> {
                // Idle always gets a final check, so where the list comes to rest is judged even
                // if no scroll step checked it.
                scrolling = false
                checkStickyState(recyclerView)
            }
            RecyclerView.SCROLL_STATE_DRAGGING -> {
                scrolling = true
            }
            RecyclerView.SCROLL_STATE_SETTLING -> {
                // Check again after a short delay
                val runnable = Runnable { runStickyCheck(this, recyclerView) }
                recyclerView.postDelayed(runnable, 100)
            }
        }
    }

    /**
     * Called when scroll position changes
     */
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (InstrumentAPI.support(surgeonFlag, "2")) {
            surgeonFlag!!.`surgeon$dispatch`("2",
                arrayOf(
                    this,
                    recyclerView,
                    dx,
                    dy
                )
            )
            return
        }

        if (scrolling) {
            checkStickyState(recyclerView)
        }
    }

    /**
     * Checks whether the first visible position has reached the sticky position
     */
    fun checkStickyState(recyclerView: RecyclerView) {
        if (InstrumentAPI.support(surgeonFlag, "3")) {
            surgeonFlag!!.`surgeon$dispatch`("3",
                arrayOf(
                    this,
                    recyclerView
                )
            )
            return
        }

        TLog.logi(tag, "Checking sticky state")

        try {
            // Get layout manager
            val layoutManager = recyclerView.layoutManager as? StaggeredGridLayoutManager ?:
            return

            // Get first visible positions
            val firstVisibilityPositions = layoutManager.findFirstVisibleItemPositions(null)
            // Only the first span's value is used; an empty array returns without touching stuck.
            val firstVisibilityPosition = firstVisibilityPositions.firstOrNull() ?: return

            val reached = if (InstrumentAPI.support(surgeonFlag, "4")) {
                surgeonFlag!!.`surgeon$dispatch`("4",
                    arrayOf(
                        this,
                        firstVisibilityPosition
                    )
                ) as Boolean
            } else {
                // With stickyPosition 5, a first visible position of 6 or 5 counts as reached and
                // 4 does not.
                this@ScrollerPositionHelper.stickyPosition <= firstVisibilityPosition
            }

            // Trace with stickyPosition 5: positions 4 then 6 flip stuck to true and notify once,
            // a later 8 does nothing, and 3 clears stuck so the next reach notifies again.
            if (reached != stuck) {
                stuck = reached
                if (stuck) {
                    stateListener.onPositionReach()
                }
            }
        } catch (e: Exception) {
            // Any exception is logged, and stuck keeps whatever value it had before the failure.
            TLog.loge(tag, "Failed to check sticky state", e)
        }
    }

    companion object {
        @JvmStatic
        private var surgeonFlag: ISurgeon? = null

        @JvmStatic
        fun runStickyCheck(helper: ScrollerPositionHelper, recyclerView: RecyclerView) {
            if (InstrumentAPI.support(surgeonFlag, "5")) {
                surgeonFlag!!.`surgeon$dispatch`("5",
                    arrayOf(
                        helper,
                        recyclerView
                    )
                )
                return
            }
            helper.checkStickyState(recyclerView)
        }

    }
}
