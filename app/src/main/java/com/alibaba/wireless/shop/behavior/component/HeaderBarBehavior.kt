/*
 * Keeps a header view laid out directly above ll_content and fades it during the first animation
 * step. onLayoutChild and every progress callback both call layoutAboveDependency, so the header
 * tracks the dependency's y, while step 2 changes only its position.
 */
package com.alibaba.wireless.shop.behavior.component

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.alibaba.wireless.R

/**
 * 处理页面 Header 的三种状态转变动画
 */
class HeaderBarBehavior(context: Context, attrs: AttributeSet? = null) : AbstractComponentBehavior(context, attrs) {

    override fun applyProgress(parent: CoordinatorLayout, child: View, dependency: View, step: Int, progress: Float) {
        layoutAboveDependency(parent, child, dependency)
        when (step) {
            1 -> {
                // Progress 0 leaves the header opaque, and progress 0.25 gives alpha 0.75.
                child.alpha = 1 - progress
            }
        }
    }

    override fun getStepCount(): Int {
        return 2
    }

    override fun onLayoutChild(parent: CoordinatorLayout, child: View, layoutDirection: Int): Boolean {
        val headArea = parent.getDependencies(child).firstOrNull {
            it.id == R.id.ll_content
        }
        headArea?.let {
            layoutAboveDependency(parent, child, it)
            return true
        }
        // Without an ll_content dependency, returning false lets CoordinatorLayout lay the child
        // out itself.
        return false
    }

    /**
     * With dependency.y 400, measured height 120 and zero margins, the child spans top 280 to
     * bottom 400, so its bottom edge sits on the dependency's top.
     */
    private fun layoutAboveDependency(parent: CoordinatorLayout, child: View, dependency: View) {
        val lp = child.layoutParams as CoordinatorLayout.LayoutParams
        val left = parent.paddingLeft + lp.leftMargin
        // 布局 child
        child.layout(left,
                ((dependency.y - child.measuredHeight) + lp.topMargin).toInt(),
                (left + child.measuredWidth),
                ((dependency.y - lp.bottomMargin).toInt()))
    }


}
