/*
 * Draws a pill-shaped label and runs three looping effects on it: a breathing scale, a periodic
 * wiggle rotation and a light band that sweeps across. startAnim starts the breathing animator,
 * schedules WiggleRunnable on a main-looper Handler and starts the shimmer, which waits until the
 * view has a width. The animating flag blocks double starts and tells the waiting shimmer and the
 * runnable to stop. stopAnim, which also runs on detach, cancels every animator and pending wiggle
 * and restores scale, rotation and shimmer visibility. Each method first offers its call to the
 * companion's $surgeonFlag through InstrumentAPI.support and skips its body when that is
 * supported.
 */
package com.alibaba.wireless.detail_ng.components.tab

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.TextView
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.util.DensityUtil2

class SameStyleBadgeView(context: Context) : FrameLayout(context) {
    /**
     * Whether the effects should run; startAnim sets it, stopAnim clears it, and the waiting
     * shimmer start and WiggleRunnable read it so neither restarts after a stop.
     */
    private var animating = false
    private var breatheAnimator: ObjectAnimator? = null
    private var shimmerAnimator: ValueAnimator? = null
    private var wiggleAnimator: ObjectAnimator? = null
    /**
     * WiggleRunnable is posted here, on the main looper.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * One shared instance, so removeCallbacks in stopAnim can find and drop the pending wiggle.
     */
    private val wiggleRunnable = WiggleRunnable(this)
    private val textView: TextView
    private val shimmerView: View

    init {
        setClickable(false)
        setClipChildren(true)
        // Clips the children, including the rotated shimmer band, to the background's rounded
        // outline rather than just to the rectangular bounds.
        setClipToOutline(true)
        val pillBg = GradientDrawable()
        pillBg.setColor(Color.parseColor("#FF6D33"))
        val topRadius = DensityUtil2.dp(8.0f).toFloat()
        // Rounded on all corners except the bottom-left one
        pillBg.setCornerRadii(floatArrayOf(topRadius, topRadius, topRadius, topRadius, topRadius, topRadius, 0.0f, 0.0f))
        setBackground(pillBg)
        val horizontalPadding = DensityUtil2.dp(6.0f)
        val label = TextView(context)
        label.setText(DEFAULT_TEXT)
        // -1 is 0xFFFFFFFF, opaque white.
        label.setTextColor(-1)
        label.setTextSize(11.0f)
        label.getPaint().setFakeBoldText(true)
        label.setGravity(Gravity.CENTER)
        label.setIncludeFontPadding(false)
        label.setPadding(horizontalPadding, 0, horizontalPadding, 0)
        textView = label
        val textLp = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        addView(textView, textLp)
        val v = View(context)
        // A tilted band drawn with a gradient that is transparent, then semi-transparent white,
        // then transparent; it stays hidden until startShimmer runs.
        v.setRotation(-20.0f)
        v.setVisibility(View.GONE)
        v.setBackground(GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(0, Color.parseColor("#80FFFFFF"), 0)))
        shimmerView = v
        // 12 dp wide, matching shimmerWidth in startShimmer, which uses this width for the travel
        // range.
        val shimmerLp = FrameLayout.LayoutParams(DensityUtil2.dp(12.0f), FrameLayout.LayoutParams.MATCH_PARENT)
        addView(shimmerView, shimmerLp)
    }

    private fun startShimmer() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon!!.`surgeon$dispatch`("5", arrayOf<Any?>(this))
            return
        }
        // A width of 0 means the view has no layout yet, so the travel range would be empty.
        if (getWidth() == 0) {
            // Not laid out yet; retry once the view has a size
            post {
                val postSurgeon = `$surgeonFlag`
                if (InstrumentAPI.support(postSurgeon, "9")) {
                    postSurgeon!!.`surgeon$dispatch`("9", arrayOf<Any?>(this))
                    return@post
                }
                // If stopAnim runs before this post, animating is false and the shimmer is not
                // started; if the width is still 0, the retry posts again.
                if (animating) {
                    startShimmer()
                }
            }
            return
        }
        shimmerView.setVisibility(View.VISIBLE)
        val shimmerWidth = DensityUtil2.dp(12.0f)
        // The band travels from one band width left of the view to one band width past its right
        // edge, so it enters and leaves fully hidden. For example, a width of 60 dp sweeps from
        // -12 dp to 72 dp over 3000 ms, repeating forever because -1 means infinite.
        val animator = ValueAnimator.ofFloat(-shimmerWidth.toFloat(), (getWidth() + shimmerWidth).toFloat())
        animator.setDuration(SHIMMER_DURATION)
        animator.setRepeatCount(-1)
        animator.setInterpolator(LinearInterpolator())
        animator.addUpdateListener { updated ->
            val updateSurgeon = `$surgeonFlag`
            if (InstrumentAPI.support(updateSurgeon, "10")) {
                updateSurgeon!!.`surgeon$dispatch`("10", arrayOf<Any?>(this, updated))
                return@addUpdateListener
            }
            shimmerView.setTranslationX(updated.animatedValue as Float)
        }
        animator.start()
        shimmerAnimator = animator
    }

    private fun playWiggle() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon!!.`surgeon$dispatch`("4", arrayOf<Any?>(this))
            return
        }
        // Cancels a wiggle still in progress, so two rotation animators do not fight over the same
        // property.
        wiggleAnimator?.cancel()
        // The keyframes swing back and forth with shrinking amplitude and end at 0 degrees, over
        // 600 ms.
        val animator = ObjectAnimator.ofFloat(this, View.ROTATION, 0.0f, -8.0f, 7.0f, -5.0f, 4.0f, -2.0f, 1.0f, -0.5f, 0.0f)
        animator.setDuration(WIGGLE_DURATION)
        animator.start()
        wiggleAnimator = animator
    }

    public override fun onDetachedFromWindow() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon!!.`surgeon$dispatch`("6", arrayOf<Any?>(this))
            return
        }
        super.onDetachedFromWindow()
        // Stops the infinite animators and the pending wiggle, so they do not keep running or keep
        // holding this view after it leaves the window.
        stopAnim()
    }

    fun setText(str: String?) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon!!.`surgeon$dispatch`("1", arrayOf<Any?>(this, str))
            return
        }
        // Null or empty input shows DEFAULT_TEXT.
        textView.setText(if (str == null || str.length == 0) DEFAULT_TEXT else str)
    }

    fun startAnim() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon!!.`surgeon$dispatch`("2", arrayOf<Any?>(this))
            return
        }
        // Repeated calls do nothing, so animators and wiggle posts are not stacked.
        if (animating) {
            return
        }
        animating = true
        val scaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, 1.0f, 1.08f)
        val scaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.0f, 1.08f)
        val animator = ObjectAnimator.ofPropertyValuesHolder(this, scaleX, scaleY)
        animator.setDuration(BREATHE_HALF_DURATION)
        animator.setRepeatCount(-1)
        // Mode 2 is reverse: the scale goes from 1.0 to 1.08 and back, so a full breath takes 2 ×
        // 1250 = 2500 ms.
        animator.setRepeatMode(2)
        animator.start()
        breatheAnimator = animator
        // The first wiggle comes 6000 ms after the start, not at once.
        mainHandler.postDelayed(wiggleRunnable, WIGGLE_INTERVAL)
        startShimmer()
    }

    fun stopAnim() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon!!.`surgeon$dispatch`("3", arrayOf<Any?>(this))
            return
        }
        // Cleared first, so a WiggleRunnable or waiting shimmer start that runs later sees the
        // stop.
        animating = false
        mainHandler.removeCallbacks(wiggleRunnable)
        breatheAnimator?.cancel()
        breatheAnimator = null
        shimmerAnimator?.cancel()
        shimmerAnimator = null
        wiggleAnimator?.cancel()
        wiggleAnimator = null
        // Cancelling leaves the properties at their current animated values, so scale and rotation
        // are reset by hand.
        setScaleX(1.0f)
        setScaleY(1.0f)
        setRotation(0.0f)
        shimmerView.setVisibility(View.GONE)
    }

    /**
     * Reschedules itself every WIGGLE_INTERVAL while the view's animating flag stays true; it
     * stops when the flag is cleared or when removeCallbacks drops it.
     */
    private class WiggleRunnable(private val view: SameStyleBadgeView) : Runnable {
        override fun run() {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon!!.`surgeon$dispatch`("1", arrayOf<Any?>(this))
                return
            }
            if (!view.animating) {
                return
            }
            view.playWiggle()
            view.mainHandler.postDelayed(this, WIGGLE_INTERVAL)
        }

        companion object {
            @Transient
            private var `$surgeonFlag`: ISurgeon? = null
        }
    }

    companion object {
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
        /**
         * Half of one breathing cycle, because the reverse repeat runs each direction for this
         * long.
         */
        private const val BREATHE_HALF_DURATION = 1250L
        private const val DEFAULT_TEXT = "看同款"
        private const val SHIMMER_DURATION = 3000L
        private const val WIGGLE_DURATION = 600L
        private const val WIGGLE_INTERVAL = 6000L
    }
}
