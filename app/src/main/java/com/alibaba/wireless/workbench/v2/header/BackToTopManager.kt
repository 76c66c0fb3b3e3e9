/*
 * Shows a floating back-to-top button over a scrolling list inside a CoordinatorLayout once the
 * list has scrolled far enough, and scrolls back when it is tapped. A RecyclerView scroll listener
 * adds up scroll distance in scrollDy, and each scroll calls updateBackToTopVisibility. That call
 * creates the button lazily on the coordinator's FrameLayout parent and registers an app bar
 * offset listener once. Scroll state changes dim and slide the button while the list moves.
 * attachToRecyclerView must run before anything is tracked, and reset removes every listener and
 * view it added.
 */
package com.alibaba.wireless.workbench.v2.header

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.wireless.R
import com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.util.DensityUtil2
import com.google.android.material.appbar.AppBarLayout
import java.lang.ref.WeakReference
import kotlin.math.abs
import logging.AppLog
import navbar.BarHeightProvider

class BackToTopManager(activity: FragmentActivity) {

    /**
     * Running vertical scroll total in pixels for the attached list; zeroed on attach, reset and
     * scroll to top.
     */
    private var scrollDy: Int = 0
    private var recyclerView: RecyclerView? = null
    /**
     * Horizontal slide distance used while scrolling; stays 0 until the button is first created.
     */
    private var translationOffset = 0f
    private val context: Context = activity
    private var backButton: FrameLayout? = null
    /**
     * Which of the two animation states was last started, true meaning dimmed and shifted.
     */
    private var buttonVisible: Boolean = false
    /**
     * With thresholdFactor 2 the button appears once scrollDy reaches two screen heights, e.g.
     * 4800 px on a 2400 px tall screen.
     */
    private val screenHeight = DisplayMetrics.getheightPixels(Resources.getSystem().displayMetrics)
    private val thresholdFactor = 2
    private val animationDuration = 500L
    private var scrollListener: BackToTopScrollListener? = null
    private var offsetListener: WorkHeaderOffsetListener? = null
    /**
     * Held weakly and used only to remove the offset listener later.
     */
    private var appBarRef: WeakReference<AppBarLayout>? = null

    private inner class BackToTopScrollListener(private val coordinatorLayout: CoordinatorLayout) : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)

            // 这里需要加上顶部刷新距离
            if (scrollDy == 0) {
                // Runs whenever the total is exactly zero, so the coordinator's current top offset
                // is counted before list deltas are added.
                scrollDy += abs(coordinatorLayout.top)
            }
            scrollDy += dy
            AppLog.logDebug("CustomBehavior", "mDy: $scrollDy")
            updateBackToTopVisibility(coordinatorLayout, recyclerView, this@BackToTopManager)
        }

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)

            // Skipping while no button exists keeps buttonVisible from flipping with nothing
            // drawn.
            if (backButton != null) {
                // Idle returns the button to full alpha and its resting place; dragging or
                // settling dims and slides it.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    this@BackToTopManager.animateButton(false)
                } else {
                    this@BackToTopManager.animateButton(true)
                }
            }
        }
    }

    fun attachToRecyclerView(coordinatorLayout: CoordinatorLayout, newRecyclerView: RecyclerView?) {
        if(newRecyclerView == null){
            return
        }
        // Re-attaching the same list does nothing, so repeated calls neither stack listeners nor
        // reset the distance.
        if (recyclerView === newRecyclerView && scrollListener != null) {
            return
        }
        // 移除旧监听，避免泄漏或重复
        scrollListener?.let { old ->
            recyclerView?.removeOnScrollListener(old)
        }
        scrollDy = 0
        recyclerView = newRecyclerView
        scrollListener = BackToTopScrollListener(coordinatorLayout).also { l ->
            newRecyclerView.addOnScrollListener(l)
        }
        // An existing button is rebound so a tap scrolls the newly attached list, not the old one.
        backButton?.setOnClickListener(WorkHeaderClickListener(coordinatorLayout, newRecyclerView, this))
    }

    /**
     * Once cleared, the next threshold crossing inflates a fresh button.
     */
    fun reset() {
        scrollListener?.let { l -> recyclerView?.removeOnScrollListener(l) }
        scrollListener = null
        recyclerView = null
        offsetListener?.let { listener: WorkHeaderOffsetListener ->
            appBarRef?.get()?.removeOnOffsetChangedListener(listener)
        }
        offsetListener = null
        appBarRef = null
        backButton?.let { button: FrameLayout ->
            (button.parent as? ViewGroup)?.removeView(button)
        }
        backButton = null
        scrollDy = 0
        buttonVisible = false
    }

    // True when nothing has been scrolled yet or the list can no longer scroll towards its top.
    fun canScrollUp(): Boolean {
        if (scrollDy != 0) {
            // With no list attached this is false.
            return recyclerView?.let { !it.canScrollVertically(-1) } ?: false
        }
        return true
    }

    fun scrollToTop(recyclerView: RecyclerView, coordinatorLayout: CoordinatorLayout) {
        // Zeroing first makes the next scroll event count again from the coordinator offset.
        scrollDy = 0
        recyclerView.scrollToPosition(0)
        (coordinatorLayout.findViewById<View>(R.id.app_bar) as AppBarLayout).setExpanded(true, true)
        backButton?.visibility = View.INVISIBLE
    }

    private fun onAppBarOffsetChanged(appBarLayout: AppBarLayout, offset: Int) {
        // Hides the button whenever the app bar is not fully collapsed; with a 300 px range,
        // offset -300 leaves it, -120 hides it. This path never shows it.
        if (abs(offset) != appBarLayout.getTotalScrollRange()) {
            backButton?.visibility = View.INVISIBLE
        }
    }

    fun setButtonVisible(visible: Boolean) {
        backButton?.let { btn ->
            btn.visibility = if (visible && scrollDy >= screenHeight * thresholdFactor) View.VISIBLE else View.INVISIBLE
        }
    }

    private fun animateButton(show: Boolean) {
        // Acts only on a change of state, so repeated state callbacks in one gesture don't restart
        // the animation.
        if (show != buttonVisible) {
            buttonVisible = !buttonVisible
            backButton?.let { btn ->
                val fadeAnimator: ObjectAnimator
                val slideAnimator: ObjectAnimator
                if (buttonVisible) {
                    // Entering the scrolling state fades to half alpha and slides out by
                    // translationOffset; the other branch plays the reverse.
                    fadeAnimator = ObjectAnimator.ofFloat(btn, "alpha", 1.0f, 0.5f)
                    slideAnimator = ObjectAnimator.ofFloat(backButton, "translationX", 0f, translationOffset)
                } else {
                    fadeAnimator = ObjectAnimator.ofFloat(btn, "alpha", 0.5f, 1.0f)
                    slideAnimator = ObjectAnimator.ofFloat(backButton, "translationX", translationOffset, 0f)
                }
                val animatorSet = AnimatorSet()
                animatorSet.playTogether(slideAnimator, fadeAnimator)
                animatorSet.duration = animationDuration
                animatorSet.start()
            }
        }
    }

    companion object {
        @JvmStatic
        fun updateBackToTopVisibility(coordinatorLayout: CoordinatorLayout, recyclerView: RecyclerView, manager: BackToTopManager) {
            // Checked on every scroll event, so crossing back below the threshold hides the button
            // again.
            val shouldShowButton = manager.scrollDy >= manager.screenHeight * manager.thresholdFactor

            if (shouldShowButton) {
                if (manager.backButton == null) {
                    // Inflated only on the first crossing and reused afterwards.
                    manager.backButton = LayoutInflater.from(manager.context).inflate(R.layout.back_to_top_layout, null) as FrameLayout
                    manager.backButton?.id = R.id.workbench_back_to_top_id
                    manager.backButton?.setOnClickListener(WorkHeaderClickListener(coordinatorLayout, recyclerView, manager))
                    val layoutParams = FrameLayout.LayoutParams(
                        DensityUtil2.dp2px(36f),
                        DensityUtil2.dp2px(36f)
                    )
                    layoutParams.gravity = 85
                    // Also clears the height from BarHeightProvider so the button sits above that
                    // bar.
                    layoutParams.bottomMargin = DensityUtil2.dp2px(20f) + BarHeightProvider.getHeight().toInt()
                    layoutParams.rightMargin = DensityUtil2.dp2px(6f)
                    manager.backButton?.layoutParams = layoutParams
                    (coordinatorLayout.parent as? FrameLayout)?.addView(manager.backButton)
                    // Half the width plus the right margin; if dp2px gives 108 for 36 and 18 for
                    // 6, the offset is 54 + 18 = 72 px, which pushes half the button past the
                    // edge.
                    manager.translationOffset = (layoutParams.width / 2 + layoutParams.rightMargin).toFloat()
                }

                manager.backButton?.visibility = View.VISIBLE
                // Keeps the button above sibling views added later to the same parent.
                manager.backButton?.bringToFront()

                // Registered once per manager; reset clears it so a later attach can register
                // again.
                if (manager.offsetListener == null) {
                    (coordinatorLayout.findViewById<View>(R.id.app_bar) as? AppBarLayout)?.also {
                        val listener = WorkHeaderOffsetListener(manager)
                        it.addOnOffsetChangedListener(listener)
                        manager.offsetListener = listener
                        manager.appBarRef = WeakReference(it)
                    }
                }
            } else {
                // Hidden but kept, so a later crossing reuses the same view.
                manager.backButton?.visibility = View.INVISIBLE
            }
        }

        @JvmStatic
        fun onBackToTopClick(coordinatorLayout: CoordinatorLayout, manager: BackToTopManager, recyclerView: RecyclerView, view: View) {
            // The click is tracked before the list scrolls.
            DataTrack.getInstance().viewClick("", "click_backToTop", hashMapOf("arg1_none_prefix" to "1"))
            manager.scrollToTop(recyclerView, coordinatorLayout)
        }

        /**
         * These static wrappers let outside callers reach the private instance methods.
         */
        @JvmStatic
        fun onAppBarOffsetChanged(manager: BackToTopManager, appBarLayout: AppBarLayout, offset: Int) {
            manager.onAppBarOffsetChanged(appBarLayout, offset)
        }

        @JvmStatic
        fun animateButton(manager: BackToTopManager, isScrolling: Boolean) {
            manager.animateButton(isScrolling)
        }
    }
}
