/*
 * Maps the vertical translation of the ll_content view into progress values for a child view.
 * onDependentViewChanged compares translationY with thresholds inherited from BaseBehavior. It
 * then calls the subclass's applyProgress once for each active step, up to getStepCount(),
 * numbering steps from 1.
 */
package com.alibaba.wireless.shop.behavior.component

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.alibaba.wireless.R
import com.alibaba.wireless.shop.behavior.BaseBehavior
import mathutil.clampFloat

abstract class AbstractComponentBehavior(context: Context, attrs: AttributeSet? = null) : BaseBehavior(context, attrs) {

    /**
     * 动画分段数量
     */
    abstract fun getStepCount(): Int

    abstract fun applyProgress(parent: CoordinatorLayout, child: View, dependency: View, step: Int, progress: Float)

    final override fun layoutDependsOn(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        return dependency.id == R.id.ll_content
    }

    final override fun onDependentViewChanged(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        // With no steps nothing is applied, and false tells CoordinatorLayout that the child was
        // not changed.
        if (getStepCount() < 1) return false
        // 第一段: 依赖视图位于 topOffset 与 stepHeight 之间时的进度
        if (getStepCount() >= 1) {
            if (dependency.translationY <= getStepHeight()) {
                // Progress rises as translationY falls from stepHeight toward topOffset. With
                // topOffset 0, stepHeight 100 and translationY 25 left as is by clampFloat, it is
                // (100 - 25) / 100 = 0.75.
                applyProgress(parent, child, dependency, 1, (getStepHeight() - clampFloat(dependency.translationY, getTopOffset(), getStepHeight())) / (getStepHeight() - getTopOffset()))
            } else {
                applyProgress(parent, child, dependency, 1, 0.0f)
            }
        }
        // 第二段: 依赖视图位于 stepHeight 与 maxOffset 之间时的进度
        if (getStepCount() >= 2 && dependency.translationY >= getStepHeight()) {
            applyProgress(parent, child, dependency, 2, (getMaxOffset() - clampFloat(dependency.translationY, getStepHeight(), getMaxOffset())) / (getMaxOffset() - getStepHeight()))
        }
        return true
    }

}
