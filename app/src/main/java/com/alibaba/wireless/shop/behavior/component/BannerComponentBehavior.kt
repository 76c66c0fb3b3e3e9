/*
 * Makes a child view follow ll_content only while the user touches the parent, giving a sticky
 * look. onLayoutChild caches the parent. onDependentViewChanged either records the highest y the
 * dependency has reached or, during touch, offsets the child by how far the dependency now sits
 * from that mark.
 */
package com.alibaba.wireless.shop.behavior.component

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.alibaba.wireless.R
import com.alibaba.wireless.shop.behavior.BaseBehavior
import com.alibaba.wireless.shop.view.NestedVerticalParentLayout

/**
 * Banner 的伪 sticky 效果, 使用 behavior 来实现
 */
class BannerComponentBehavior(context: Context, attrs: AttributeSet? = null) : BaseBehavior(context, attrs) {

    private var maxY = 0f
    /**
     * Stays null before the first layout pass, so until then the touch check fails and only maxY
     * is updated.
     */
    private var parentLayout: CoordinatorLayout? = null

    override fun layoutDependsOn(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        return dependency.id == R.id.ll_content
    }

    override fun onDependentViewChanged(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        val dependencyY = dependency.y
        val transY = dependency.translationY
        val currentY = child.translationY
        // 触摸中时跟随依赖视图移动, 否则记录依赖视图到达过的最大 Y
        if (parentLayout is NestedVerticalParentLayout && (parentLayout as NestedVerticalParentLayout).hasTouch) {
            // With maxY 300 and dependency.y 250, translationY becomes -50.
            child.translationY = dependency.y - maxY
        } else {
            if (dependency.y > maxY) {
                maxY = dependency.y
            }
        }
        return true
    }

    override fun onLayoutChild(parent: CoordinatorLayout, child: View, layoutDirection: Int): Boolean {
        parentLayout = parent
        return super.onLayoutChild(parent, child, layoutDirection)
    }

}
