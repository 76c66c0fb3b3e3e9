/*
 * Constraint layout whose final height is its normal measured height plus the status bar height.
 */
package com.alibaba.wireless.shop.view

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.wireless.shop.ext.statusBarHeight

class NavigatorBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Example: content measuring 120 with a status bar of 60 gives an exact height of 180 for
        // the second pass.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Measure again with the status bar height added on top
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(measuredHeight + getStatusBarHeight(), MeasureSpec.EXACTLY))
    }

    private fun getStatusBarHeight(): Int {
        return statusBarHeight(context)
    }
}
