/*
 * Moves a content view up and down by translationY between a collapsed position at the step height
 * and an expanded position at the top offset, following vertical nested scrolls from the
 * ll_content child. Pre-scroll events shift the view directly and claim the distance. When
 * scrolling stops or a fling starts, settle animates the view to one end through a ValueAnimator
 * whose update listener writes onto the cached child. The expanded flag, set by the drag
 * direction, picks that end. Measuring also shortens full-height children by the top offset.
 */
package com.alibaba.wireless.shop.behavior

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import com.alibaba.wireless.R

class DefaultContentBehavior(context: Context, attrs: AttributeSet?) : BaseBehavior(context, attrs){
    /**
     * Upward drags set this flag and large downward drags clear it, and settle reads it to choose
     * the resting end.
     */
    var expanded = false
    private var animator: ValueAnimator? = null

    init {
        animator = ValueAnimator().apply {
            addUpdateListener { animation ->
                updateTranslation(animation)
            }
        }
    }

    private fun updateTranslation(animator: ValueAnimator){
        this.child?.apply {
            translationY = animator.animatedValue as Float
        }
    }

    /**
     * The animation starts from the child's current translationY, so an interrupted move carries
     * on from where it stopped. Nothing animates until a child has been laid out.
     */
    private fun animateTranslationTo(translation: Float) {
        if (animator == null) return
        if (animator!!.isStarted) {
            animator!!.cancel()
            animator!!.removeAllListeners()
        }
        val child = child ?: return
        animator!!.setFloatValues(*floatArrayOf(child.translationY, translation))

        animator!!.duration = 300
        animator!!.start()
    }
    internal fun collapse() {
        animateTranslationTo(getStepHeight())
        expanded = false
    }

    internal fun expand() {
            animateTranslationTo(getTopOffset().toFloat())
        expanded = true
    }

    //函数意义解释: 手指抬起后让内容自动定格在折叠或展开状态.
    private fun settle() {
        val child = child
        // A view pushed below the step height snaps back to collapsed whatever the flag says.
        if ((child?.translationY ?: 0.0f) > getStepHeight()) {
            collapse()
            return
        }

        if (expanded) {
            expand()
        } else {
            collapse()
        }
    }

    override fun onStartNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: View,
        directTargetChild: View,
        target: View,
        axes: Int,
        type: Int
    ): Boolean {
        // Only vertical scrolls whose direct child is ll_content are accepted, so other scroll
        // sources leave the view alone.
        return directTargetChild.id == R.id.ll_content && axes == ViewCompat.SCROLL_AXIS_VERTICAL
    }

    override fun onNestedScrollAccepted(
        coordinatorLayout: CoordinatorLayout,
        child: View,
        directTargetChild: View,
        target: View,
        axes: Int,
        type: Int
    ) {
        // A new drag stops any running settle animation so the finger alone controls translationY.
        if (animator!!.isStarted) {
            animator!!.cancel()
        }
    }

    override fun onNestedPreScroll(
        coordinatorLayout: CoordinatorLayout,
        child: View,
        target: View,
        dx: Int,
        dy: Int,
        consumed: IntArray,
        type: Int
    ) {
        val transY = child.translationY
        val newTransY = transY - dy
        //手指向上滑动，translationY不断减小
        if (dy > 0) {
            expanded = true
            //限制上边界
            if (newTransY >= getTopOffset()) {
                applyScroll(child, newTransY, consumed, dy.toFloat())
            }
        } else if (dy < 0 && !target.canScrollVertically(-1)) {
            // Downward drags move the view only once the target cannot scroll further up. Passing
            // a third of the way from the top offset toward the step height marks the view as
            // collapsing. For example, with a top offset of 100 and a step height of 400, this
            // needs newTransY above 200.
            if (newTransY - getTopOffset() > (getStepHeight() - getTopOffset()) / 3) {
                expanded = false
            }
            //手指向下滑动
            if (newTransY < getTopOffset()
                || newTransY > getMaxOffset()
            ) {
                return
            }
            applyScroll(child, newTransY, consumed, dy.toFloat())
        }
    }

    private fun applyScroll(scrollView: View, newTransY: Float, consumed: IntArray, dy: Float) {
        // Reporting the full dy as consumed keeps the target from also scrolling by that distance.
        consumed[1] = dy.toInt()
        scrollView.translationY = newTransY
    }

    override fun onNestedPreFling(
        coordinatorLayout: CoordinatorLayout,
        child: View,
        target: View,
        velocityX: Float,
        velocityY: Float
    ): Boolean {
        // velocityY 为 1 时直接折叠，否则定格在折叠或展开状态；不消费 fling 事件
        if (velocityY == 1f) {
                animateTranslationTo(getStepHeight())
                expanded = false
        } else {
            settle()
        }
        return false
    }

    override fun onStopNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: View,
        target: View,
        type: Int
    ) {
        settle()
    }

    /**
     * 子视图高度为 MATCH_PARENT 或 WRAP_CONTENT 时，用父布局高度减去顶部偏移重新测量.
     */
    override fun onMeasureChild(
        parent: CoordinatorLayout,
        child: View,
        parentWidthMeasureSpec: Int,
        widthUsed: Int,
        parentHeightMeasureSpec: Int,
        heightUsed: Int
    ): Boolean {
        val childLpHeight = child.layoutParams.height
        if (childLpHeight == MATCH_PARENT || childLpHeight == WRAP_CONTENT) {
            var mode = 0
            val parentSize = MeasureSpec.getSize(parentHeightMeasureSpec)
            // A spec size of zero falls back to the parent's current height.
            var availableHeight = if (parentSize == 0) parent.height else parentSize
            if (childLpHeight == MATCH_PARENT) {
                mode = MeasureSpec.EXACTLY
            } else {
                mode = MeasureSpec.AT_MOST
            }
            // For example, a 2000 px parent with a 250 px top offset measures the child at 1750
            // px, exactly for MATCH_PARENT or at most for WRAP_CONTENT.
            availableHeight -= getTopOffset()
            val heightSpec = MeasureSpec.makeMeasureSpec(availableHeight, mode)
            parent.onMeasureChild(child, parentWidthMeasureSpec, widthUsed, heightSpec, heightUsed)
            return true
        }
        // Children with a fixed height get the default measurement.
        return false
    }

    override fun onDetachedFromLayoutParams() {
        if (animator == null) return
        if (animator!!.isStarted) {
            animator!!.cancel()
            animator!!.removeAllUpdateListeners()
            animator!!.removeAllListeners()
            animator = null
        }
        super.onDetachedFromLayoutParams()
    }
}
