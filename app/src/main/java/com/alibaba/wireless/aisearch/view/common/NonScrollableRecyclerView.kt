/*
 * A RecyclerView that neither intercepts nor handles touches, so user drags and flings never
 * scroll it.
 */
package com.alibaba.wireless.aisearch.view.common

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

// 同时作用于惯性滑动和手动滑动操作
class NonScrollableRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
): RecyclerView(context, attrs, defStyle) {

    override fun onInterceptTouchEvent(e: MotionEvent?): Boolean {
        return false
    }

    /**
     * Returning false leaves every touch unconsumed, so it goes back to the parent.
     */
    override fun onTouchEvent(e: MotionEvent?): Boolean {
        return false
    }
}
