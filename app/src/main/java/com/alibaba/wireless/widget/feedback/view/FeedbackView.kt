/*
 * Shows a full-screen dimmed overlay that marks a target rectangle with a dot and an arrow, and
 * shows a panel of feedback groups above or below it. attach takes the target's screen rect and
 * measures the panel. It moves the dot's vertical center so the panel fits, positions the
 * children, then adds the overlay to the current activity's decor view. The dot, arrow and panel
 * are created lazily and become children on first access. Clicks that reach the overlay itself
 * detach it and notify the callback.
 */
package com.alibaba.wireless.widget.feedback.view

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.alibaba.wireless.util.DensityUtil2
import com.alibaba.wireless.widget.feedback.FeedbackGroupFactory
import com.alibaba.wireless.widget.feedback.IFeedbackCallback
import com.alibaba.wireless.widget.feedback.model.FeedBackInfo
import com.taobao.application.common.impl.BusinessTracker
import logging.AppLog

class FeedbackView(
        context: Context, val callback: IFeedbackCallback, val feedBackInfo: FeedBackInfo
) : FrameLayout(context) {

    companion object {
        const val TAG = "FeedbackView"
    }

    /**
     * Created and added as a child on first access; the 14dp size matches the offsets layoutChild
     * uses to center it.
     */
    private val dotImg by lazy {
        val img = ImageView(context)
        img.background =
                context.resources.getDrawable(com.alibaba.wireless.R.drawable.img_feedback_dot,context.theme)
        addView(img, LayoutParams(DensityUtil2.dip2px(14F), DensityUtil2.dip2px(14F)))
        img
    }

    private val arrowImg by lazy {
        val img = ImageView(context)
        img.background = context.resources.getDrawable(
            com.alibaba.wireless.R.drawable.feed_back_arrow, context.theme
        )
        addView(img, LayoutParams(DensityUtil2.dip2px(16F), DensityUtil2.dip2px(16F)))

        img
    }

    /**
     * Holds one child per group in feedBackInfo. updateLayout touches this before layoutChild
     * touches the dot and arrow, so the panel is added first and is drawn beneath them.
     */
    private val panelView by lazy {
        val pv = FeedbackPanelView(context)
        feedBackInfo.groups.forEach {
            pv.addChild(FeedbackGroupFactory.createView(context, it, callback))
        }
        addView(pv)
        pv
    }

    init {
        // A translucent black scrim over the whole activity.
        background = ColorDrawable(Color.parseColor("#C0000000"))
        setOnClickListener {
            detach()
            callback.onBackgroundClick()
        }
    }


    /**
     * Always reports the event as handled, so touches never reach views under the overlay, while
     * children still get them through super.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        super.dispatchTouchEvent(ev)
        return true
    }

    /**
     * Does nothing when the overlay has no parent.
     */
    fun detach() {
        if (parent != null) {
            (parent as ViewGroup).removeView(this)
        }
    }

    /**
     * Places the dot at the given center, with the arrow and panel above or below it
     * depending on which half of the screen the dot is in.
     */
    private fun layoutChild(dotCenterX: Float, dotCenterY: Float, width: Float, height: Float) {
        dotImg.setX(dotCenterX - DensityUtil2.dip2px(14F) / 2)
        dotImg.setY(dotCenterY - DensityUtil2.dip2px(14F) / 2)

        // The panel opens downward when the dot is in the upper half. Otherwise the arrow switches
        // to the down drawable, sits 30dp above the dot center, and the panel's bottom ends 21dp
        // above it.
        var upward = dotCenterY < height / 2
        arrowImg.setX(dotCenterX - DensityUtil2.dip2px(16F) / 2)
        arrowImg.setY(dotCenterY + DensityUtil2.dip2px(14F))
        arrowImg.setBackground(getContext().getDrawable(com.alibaba.wireless.R.drawable.feed_back_arrow))
        if (!upward) {
            arrowImg.setBackground(getContext().getDrawable(com.alibaba.wireless.R.drawable.feed_back_arrow_down))
            arrowImg.setY(dotCenterY - DensityUtil2.dip2px(30F))
        }
        //居中
        panelView.setX((width - panelView.measuredWidth.toFloat()) / 2)
        panelView.setY(dotCenterY + DensityUtil2.dip2px(21F))
        if (!upward) {
            panelView.setY(dotCenterY - DensityUtil2.dip2px(21F) - panelView.measuredHeight.toFloat())
        }

        AppLog.logDebug(
                TAG,
                "updateLayout: layout panel at {${panelView.getX()}, ${panelView.getY()}," + "${panelView.getX() + panelView.measuredWidth},${panelView.getY() + panelView.measuredHeight}}"
        )
    }

    private fun updateLayout(feedbackViewInfo: Rect, width: Float, height: Float) {
        AppLog.logDebug(TAG, "updateLayout $feedbackViewInfo, $width, $height")

        // Width is fixed at 296dp and height is left unspecified, so measuredHeight is the panel's
        // natural height. layoutChild reads these measured sizes, so this step must run first.
        panelView.measure(
                MeasureSpec.makeMeasureSpec(
                        DensityUtil2.dip2px(296F), MeasureSpec.EXACTLY
                ),
                MeasureSpec.makeMeasureSpec(height.toInt(), MeasureSpec.UNSPECIFIED)
        )
        // The extra 24dp on the height is counted only when testing for overflow.
        val panelViewSize = Pair(
                panelView.measuredWidth.toFloat(),
                (panelView.measuredHeight + DensityUtil2.dip2px(24F)).toFloat()
        )
        AppLog.logDebug(TAG, "updateLayout panelView.size: {${panelViewSize.first}, ${panelViewSize.second}}")

        var resultXY = Pair(
                feedbackViewInfo.centerX().toFloat(), feedbackViewInfo.centerY().toFloat()
        )
        // Example: with height 2000, center 900 and panel 1200 plus 24 giving 1224, the sum 2124
        // exceeds 2000. The center becomes max(0, max(top, 776)), which is 850 for a target top of
        // 850.
        if (resultXY.second < height / 2) {//up
            if (resultXY.second + panelViewSize.second > height) {//overflow
                resultXY = Pair(
                        resultXY.first,
                        Math.max(0F, Math.max(feedbackViewInfo.top.toFloat(), height - panelViewSize.second))
                )
            }
        } else {
            // Example: with center 1100 and size 1224 the panel would cross the top edge. The
            // center becomes min(2000, min(bottom, 1224)), so a bottom of 1150 gives 1150.
            if (resultXY.second - panelViewSize.second < 0) {//overflow
                resultXY = Pair(
                        resultXY.first,
                        Math.min(height, Math.min(feedbackViewInfo.bottom.toFloat(), panelViewSize.second))
                )
            }
        }
        AppLog.logDebug(TAG, "updateLayout dotCenter: {${resultXY.first}, ${resultXY.second}}")
        layoutChild(resultXY.first, resultXY.second, width, height)
    }

    /**
     * Any earlier attachment is removed first, so repeated calls reposition a single overlay.
     */
    fun attach(feedbackViewInfo: Rect) {
        if (this.parent != null) {
            detach()
        }
        val rootViewW = DensityUtil2.getScreenWidth()
        val rootViewH = DensityUtil2.getScreenHeight()

        // Targets whose center is vertically off screen are only logged, and the overlay stays
        // detached.
        if (feedbackViewInfo.centerY() > 0 && feedbackViewInfo.centerY() < (rootViewH)) {
            updateLayout(
                    feedbackViewInfo, rootViewW.toFloat(), rootViewH.toFloat()
            )
            // Without a current activity or a ViewGroup decor view, the method returns after
            // layout without adding the overlay.
            val activity: Activity? = BusinessTracker.Holder.instance.currentActivity
            // Cover the whole decor view of the current activity
            val decorView = activity?.window?.decorView  as? ViewGroup ?: return
            decorView.addView(this, FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        } else {
            AppLog.logInfo("FeedbackView", "attach: $feedbackViewInfo is out of screen{$rootViewW, $rootViewH} ")
        }
    }
}
