package com.alibaba.wireless.newsearch.result.commonui.pinexpandable

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.alibaba.wireless.R
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * A card of three stacked parts: a header slot, a body viewport and a shared footer (found by
 * their ids). The body shows a part of its content given by the expansion fraction (0 collapsed,
 * 1 fully expanded), never less than the collapsed visible height. With PinTarget.HEADER the
 * header stays in place while the body shrinks; with PinTarget.FOOTER the header scrolls away too
 * and the footer ends pinned at the top of the card.
 */
class PinExpandableCardLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    enum class Slot { COLLAPSED, EXPANDED }

    enum class PinTarget { HEADER, FOOTER }

    /**
     * Positions after a layout pass, in pixels from the card top. footerTop falls from its
     * expanded value to the pinned position as the card collapses by up to collapseRange.
     */
    data class Geometry(
        val pinTarget: PinTarget,
        val headerHeight: Int,
        val footerTop: Int,
        val footerHeight: Int,
        val collapseRange: Int,
    )

    private var fraction = 1f
    private var collapsedVisibleHeight = 0
    private var slot = Slot.EXPANDED
    private var pinTarget = PinTarget.HEADER
    private var bodyContentHeight = -1
    private var animator: ValueAnimator? = null
    private var fractionListener: ((Float) -> Unit)? = null
    private var geometryListener: ((Geometry) -> Unit)? = null
    private var lastGeometry: Geometry? = null

    private val headerView: View? get() = findViewById(R.id.pin_expandable_header_slot)
    private val bodyView: View? get() = findViewById(R.id.pin_expandable_body_viewport)
    private val footerView: View? get() = findViewById(R.id.pin_expandable_shared_footer)

    val isFullyCollapsed: Boolean
        get() = fraction <= 0f

    fun isFullyExpanded(): Boolean = fraction >= 1f

    fun expansionFraction(): Float = fraction

    /** Natural height of the body content from the last measure, or -1 before the first one. */
    fun currentBodyContentHeight(): Int = bodyContentHeight

    fun hasCollapsibleContent(): Boolean = slot == Slot.COLLAPSED && collapseRange() > 0

    fun setOnExpansionFractionChangedListener(listener: ((Float) -> Unit)?) {
        fractionListener = listener
    }

    fun setOnGeometryChangedListener(listener: ((Geometry) -> Unit)?) {
        geometryListener = listener
    }

    fun setPinTarget(target: PinTarget) {
        if (pinTarget != target) {
            pinTarget = target
            requestLayout()
        }
    }

    fun setCollapsedVisibleHeight(height: Int) {
        val value = height.coerceAtLeast(0)
        if (collapsedVisibleHeight != value) {
            collapsedVisibleHeight = value
            requestLayout()
        }
    }

    /**
     * Shows the given slot: EXPANDED keeps the body fully open, COLLAPSED lets it follow the
     * fraction. With animate the change to expansionFraction is animated.
     */
    fun showSlot(slot: Slot, animate: Boolean, expansionFraction: Float) {
        this.slot = slot
        val target = if (slot == Slot.EXPANDED) 1f else expansionFraction
        if (animate && isLaidOut) {
            animateTo(target)
        } else {
            setExpansionFraction(target)
        }
        requestLayout()
    }

    fun setExpansionFraction(value: Float) {
        cancelAnimation()
        applyFraction(value)
    }

    fun refreshContentHeightPreservingFraction(value: Float) {
        bodyContentHeight = -1
        setExpansionFraction(value)
        requestLayout()
    }

    fun expandFully() {
        animateTo(1f)
    }

    /**
     * Animates the card to fully collapsed, then runs [onCollapsed]; when it already is collapsed
     * the callback runs at once. A cancelled animation still ends, so the callback always runs.
     */
    fun collapseFully(onCollapsed: () -> Unit) {
        animateTo(0f)
        val running = animator
        if (running == null) {
            onCollapsed()
        } else {
            running.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    onCollapsed()
                }
            })
        }
    }

    fun expandWhenCollapsed() {
        if (isFullyCollapsed) {
            expandFully()
        }
    }

    fun settleToNearest() {
        if (fraction > 0f && fraction < 1f) {
            animateTo(if (fraction >= 0.5f) 1f else 0f)
        }
    }

    fun cancelAnimation() {
        animator?.cancel()
        animator = null
    }

    /** A positive delta (content moving up) collapses the card, a negative one expands it. */
    fun consumeScrollDelta(delta: Int) {
        val range = collapseRange()
        if (delta == 0 || range <= 0 || slot != Slot.COLLAPSED) {
            return
        }
        cancelAnimation()
        applyFraction(fraction - delta.toFloat() / range)
    }

    private fun animateTo(target: Float) {
        cancelAnimation()
        val end = target.coerceIn(0f, 1f)
        if (abs(end - fraction) < 0.0001f) {
            applyFraction(end)
            return
        }
        animator = ValueAnimator.ofFloat(fraction, end).apply {
            duration = 250L
            addUpdateListener { applyFraction(it.animatedValue as Float) }
            start()
        }
    }

    private fun applyFraction(value: Float) {
        val clamped = value.coerceIn(0f, 1f)
        if (clamped == fraction) {
            return
        }
        fraction = clamped
        requestLayout()
        fractionListener?.invoke(fraction)
    }

    private fun heightOf(view: View?): Int =
        if (view == null || view.visibility == View.GONE) 0 else view.measuredHeight

    private fun visibleBodyHeight(): Int {
        val body = bodyContentHeight.coerceAtLeast(0)
        return (body * fraction).roundToInt().coerceAtLeast(collapsedVisibleHeight.coerceAtMost(body))
    }

    private fun collapseRange(): Int {
        val body = bodyContentHeight.coerceAtLeast(0)
        val bodyRange = (body - collapsedVisibleHeight).coerceAtLeast(0)
        return if (pinTarget == PinTarget.FOOTER) bodyRange + heightOf(headerView) else bodyRange
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val unbounded = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility != View.GONE) {
                measureChildWithMargins(child, widthMeasureSpec, 0, unbounded, 0)
            }
        }
        bodyContentHeight = heightOf(bodyView)
        val footerTop = footerTop()
        val height = footerTop + heightOf(footerView) + paddingTop + paddingBottom
        setMeasuredDimension(
            resolveSize(suggestedMinimumWidth.coerceAtLeast(MeasureSpec.getSize(widthMeasureSpec)), widthMeasureSpec),
            height,
        )
    }

    private fun footerTop(): Int {
        val header = heightOf(headerView)
        val visibleBody = visibleBodyHeight()
        return if (pinTarget == PinTarget.FOOTER) {
            // The header scrolls away with the body once the body is down to its floor.
            val full = header + bodyContentHeight.coerceAtLeast(0)
            val floor = collapsedVisibleHeight.coerceAtMost(full)
            (floor + ((full - floor) * fraction).roundToInt()).coerceIn(0, full)
        } else {
            header + visibleBody
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val header = headerView
        val body = bodyView
        val footer = footerView
        val headerHeight = heightOf(header)
        val footerTop = footerTop()
        // Header and body move up together by what the card has lost above the footer.
        val contentShift = ((headerHeight + visibleBodyHeight()) - footerTop).coerceAtLeast(0)
        val width = right - left
        val x = paddingLeft
        val y = paddingTop
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == View.GONE) continue
            val childTop = when {
                child === header -> y - contentShift
                child === body -> y + headerHeight - contentShift
                child === footer -> y + footerTop
                else -> y
            }
            child.layout(x, childTop, x + child.measuredWidth.coerceAtMost(width), childTop + child.measuredHeight)
        }
        body?.clipBounds = Rect(0, 0, body?.width ?: 0, visibleBodyHeight())
        val geometry = Geometry(pinTarget, headerHeight, footerTop, heightOf(footer), collapseRange())
        if (geometry != lastGeometry) {
            lastGeometry = geometry
            geometryListener?.invoke(geometry)
        }
    }

    override fun onDetachedFromWindow() {
        cancelAnimation()
        super.onDetachedFromWindow()
    }
}
