/*
 * Two view helpers, each returning a two-element int array that stays [0, 0] for a null view.
 */
package com.alibaba.wireless.divine_imagesearch.capture.util

import android.view.View

object ViewUtils {
    /**
     * 以 UNSPECIFIED 方式测量视图，返回 [宽, 高]
     */
    fun measureView(v: View?): IntArray {
        val measuredSpec = intArrayOf(0, 0)
        if (v != null) {
            // UNSPECIFIED imposes no limit, so the view reports the width and height its content
            // wants.
            val vw = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            val vh = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            v.measure(vw, vh)
            measuredSpec[0] = v.measuredWidth
            measuredSpec[1] = v.measuredHeight
        }
        return measuredSpec
    }

    /**
     * 获取View在屏幕位置的 x y坐标
     */
    fun getViewLocation(view: View?): IntArray {
        val location = intArrayOf(0, 0)
        // Screen coordinates are meaningful only once the view is attached and laid out.
        view?.getLocationOnScreen(location)
        return location
    }

}
