/*
 * Holds the gray slider under the home bottom bar and animates it between tabs. hideSlider finds
 * the slider view once and caches it; moveToTab then moves it by animating its start margin. The
 * slider, the running animator and the per-tab margin map are kept on the instance. moveToTab does
 * nothing until hideSlider has cached the view, or while the view is GONE.
 */
package com.alibaba.wireless.launch.home.bar

import android.animation.ValueAnimator
import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import com.alibaba.wireless.R
import com.alibaba.wireless.launch.home.bar.databean.HomeBarDataBean
import com.alibaba.wireless.util.DensityUtil
import java.util.concurrent.ConcurrentHashMap

class HomeBarSlider(newHomeBarView: NewHomeBarView) {
    @JvmField
    var slider: View? = null
    @JvmField
    var animator: ValueAnimator? = null
    @JvmField
    val marginMap: ConcurrentHashMap<String, Int> = ConcurrentHashMap()
    @JvmField
    var baseMargin = DensityUtil.dp2px(50f).toFloat()

    fun hideSlider(activity: Activity, barDataBean: HomeBarDataBean) {
        if (slider == null) {
            // The view is looked up only on the first call; later calls reuse the cached
            // reference.
            slider = activity.findViewById<View>(R.id.v5_home_bar_gray_slider) as View
        }
        slider?.visibility = View.GONE
    }

    fun cancelAnimator() {
        animator?.cancel()
        animator = null
    }

    fun moveToTab(tabName: String) {
        slider?.apply outer@{
            if (visibility != View.GONE) {
                val layoutParams = this.layoutParams as FrameLayout.LayoutParams
                val startMargin = layoutParams.marginStart
                // Falls back to a margin derived from the tab's position in the bar
                val endMargin = marginMap[tabName] ?: when (tabName) {
                    "homepage" -> DensityUtil.dp2px(2f)
                    "message" -> DensityUtil.dp2px(2f) + baseMargin.toInt()
                    "workplatform" -> DensityUtil.dp2px(2f) + baseMargin.toInt() * 3
                    "purchase" -> DensityUtil.dp2px(2f) + baseMargin.toInt() * 2
                    else -> DensityUtil.dp2px(2f)
                }
                // The slider is already at the target, so no animation starts and a running one is
                // left as it is.
                if (startMargin == endMargin) {
                    return
                }
                // Stops a previous move so that two animators never write the same layout params.
                animator?.cancel()
                ValueAnimator.ofFloat(startMargin.toFloat(), endMargin.toFloat()).apply {
                    duration = 250
                    addUpdateListener {
                        applyAnimatedMargin(layoutParams, this@outer, it)
                    }
                    start()
                }.also { animator = it }

            }
        }
    }

    companion object {
        @JvmStatic
        fun applyAnimatedMargin(layoutParams: FrameLayout.LayoutParams, slider: View, animator: ValueAnimator) {
            // The animated float is truncated to whole pixels.
            layoutParams.marginStart = (animator.animatedValue as Float).toInt()
            slider.layoutParams = layoutParams
            slider.requestLayout()
        }

    }
}
