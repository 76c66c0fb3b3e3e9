/*
 * A frame that hosts one of two loading views, chosen by useNew at the time bindData runs. show
 * and dismiss change only this container's visibility, and each bindData call adds another child.
 */
package com.alibaba.wireless.detail_flow.widge

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout

class ODLoadingViewCompat : FrameLayout {

    var loadingView: ODLoadingView? = null

    var loadingViewV2: ODLoadingViewV2? = null

    /**
     * This flag must be set before bindData, because it is read only there.
     */
    var useNew = true

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
            :super(context,attrs,defStyle)

    fun show() {
        visibility = View.VISIBLE
    }

    fun dismiss() {
        if (visibility == View.VISIBLE) {
            visibility = View.GONE
        }
    }

    fun bindData(offerId: String?) {
        if (useNew){
            loadingViewV2 = ODLoadingViewV2(context).apply {
                // With a null offerId the view is created and added but its bindData is never
                // called.
                offerId?.let { this.bindData(it) }
            }
            addView(loadingViewV2)
        }else{
            loadingView = ODLoadingView(context)
            addView(loadingView)
        }


    }

    // Consumes every touch so views beneath the loading overlay receive none.
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return true
    }

}
