/*
 * Shows a floating back-to-top button over a scrolling list. attach moves an
 * OrderListScrollListener onto the given list and resets scrollOffset. updateButtonVisibility
 * creates the button on first need, adds it to the current container and shows it once
 * scrollOffset reaches two screen heights. A click logs a tracking event, jumps the list to
 * position 0 and invokes the callback. animateButton slides and fades the button, and release
 * detaches the listener, the button and the callback.
 */
package com.alibaba.wireless.workbench.v3.view

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.content.res.Resources
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.wireless.R
import com.alibaba.wireless.cyber.v2.view.BelvoZa
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.util.DensityUtil2
import navbar.BarHeightProvider

class BackToTopManager(
    val context: Context,
    var onBackToTopCallback: (() -> Unit)?
) {

    var recyclerView: RecyclerView? = null

    var container: FrameLayout? = null

    /**
     * Compared against screenHeight * thresholdFactor; it is reset to 0 by attach (new list),
     * scrollToTop and release.
     */
    var scrollOffset: Int = 0
    /**
     * Full display height from system resources, not the height of the list or its container.
     */
    private val screenHeight: Int = Resources.getSystem().displayMetrics.heightPixels
    private val thresholdFactor: Int = 2
    /**
     * Last state passed to animateButton; starts false, so the first call with false does nothing.
     */
    private var buttonShown: Boolean = false
    internal var buttonView: FrameLayout? = null
    /**
     * Set when the button is created: a 36dp button at density 3 is 108px wide with an 18px right
     * margin, giving 54 + 18 = 72px.
     */
    private var translationOffset: Float = 0f

    private var scrollListener: OrderListScrollListener? = null

    private val animationDuration = 500L

    /**
     * The container is stored even when the early return below fires, so a later
     * updateButtonVisibility moves the button into it.
     */
    fun attach(container: FrameLayout, belvoZa: BelvoZa?) {
        this.container = container

        // Attaching the same list again keeps its listener and its scrollOffset unchanged.
        if (recyclerView == belvoZa) {
            return
        }

        if (scrollListener == null) {
            scrollListener = OrderListScrollListener(this)
        }
        // Unregisters from the previous list first, so it stops reporting to this manager.
        scrollListener?.let {
            recyclerView?.removeOnScrollListener(it)
        }
        recyclerView = belvoZa
        scrollOffset = 0
        scrollListener?.let {
            belvoZa?.addOnScrollListener(it)
        }
    }

    fun release() {
        // The listener must be removed while recyclerView still points at the list.
        scrollListener?.let {
            recyclerView?.removeOnScrollListener(it)
        }
        (buttonView?.parent as? ViewGroup)?.removeView(buttonView)
        buttonView?.setOnClickListener(null)
        buttonView = null
        recyclerView = null
        container = null
        this.onBackToTopCallback = null
        scrollOffset = 0
        buttonShown = false
    }

    /**
     * Resetting the offset first means a following visibility check hides the button until the
     * list passes the threshold again.
     */
    fun scrollToTop(recyclerView: RecyclerView?) {
        scrollOffset = 0
        recyclerView?.scrollToPosition(0)
        buttonView?.visibility = View.INVISIBLE
    }

    // Shows the button (creating it on first use) once the list has scrolled past thresholdFactor screen heights
    fun updateButtonVisibility() {
        // For example, a 2400px screen gives a threshold of 4800px of scroll.
        val showButton = scrollOffset >= screenHeight * thresholdFactor
        if (showButton) {
            if (buttonView == null) {
                // Inflated without a parent, so the layout params are built by hand below.
                buttonView = LayoutInflater.from(context).inflate(R.layout.back_to_top_layout, null) as FrameLayout
                buttonView?.id = R.id.workbench_back_to_top_id
                buttonView?.setOnClickListener {
                    dataTrack(it)
                    scrollToTop(recyclerView)
                    onBackToTopCallback?.invoke()
                }
                val lp = FrameLayout.LayoutParams(DensityUtil2.dp2px(36f), DensityUtil2.dp2px(36f)).apply {
                    gravity = Gravity.BOTTOM or Gravity.RIGHT
                    // Adds the bar height so the button sits above the bar.
                    bottomMargin = DensityUtil2.dp2px(20f) + BarHeightProvider.getHeight().toInt()
                    rightMargin = DensityUtil2.dp2px(6f)
                }
                buttonView?.layoutParams = lp
                translationOffset = (lp.width / 2 + lp.rightMargin).toFloat()
            }
            // Moves the button out of an old container when attach has switched to a new one.
            if (buttonView?.parent != container) {
                (buttonView?.parent as? ViewGroup)?.removeView(buttonView)
                container?.addView(buttonView)
            }
            buttonView?.visibility = View.VISIBLE
            buttonView?.bringToFront()
        } else {
            buttonView?.visibility = View.INVISIBLE
        }
    }

    /**
     * Never creates the button; showing also requires the scroll threshold to be met.
     */
    fun setButtonVisible(show: Boolean) {
        buttonView?.visibility =
            if (!show || scrollOffset < screenHeight * thresholdFactor) View.INVISIBLE else View.VISIBLE
    }

    fun animateButton(show: Boolean) {
        // buttonShown is updated even when there is no button yet, so a repeated call after the
        // button appears will not animate.
        if (show == buttonShown) return
        buttonShown = show
        if (buttonView == null) return
        val animatorAlpha: ObjectAnimator
        val animatorTranslation: ObjectAnimator
        // true shifts the button right by translationOffset and dims it to half alpha; false
        // reverses both.
        if (show) {
            animatorAlpha = ObjectAnimator.ofFloat(buttonView, "alpha", 1f, 0.5f)
            animatorTranslation = ObjectAnimator.ofFloat(buttonView, "translationX", 0f, translationOffset)
        } else {
            animatorAlpha = ObjectAnimator.ofFloat(buttonView, "alpha", 0.5f, 1f)
            animatorTranslation = ObjectAnimator.ofFloat(buttonView, "translationX", translationOffset, 0f)
        }
        AnimatorSet().apply {
            playTogether(animatorTranslation, animatorAlpha)
            duration = animationDuration
            start()
        }
    }

    /**
     * Sends a fixed click event named click_backToTop with one argument.
     */
    private fun dataTrack(view: View) {
        val map = hashMapOf<String, String>()
        map["arg1_none_prefix"] = "1"
        DataTrack.getInstance().viewClick("", "click_backToTop", map)
    }
}
