/*
 * Holds the offsets that coordinator behaviors share. The step height comes from the host context
 * when it implements IShopView, and otherwise from a dimension resource. The top offset is the top
 * bar height plus the status bar height.
 */
package com.alibaba.wireless.shop.behavior

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.alibaba.wireless.R
import com.alibaba.wireless.shop.ext.getStatusBarHeight
import com.alibaba.wireless.shop.view.api.IShopView

open class BaseBehavior(val context: Context, attrs: AttributeSet?) : CoordinatorLayout.Behavior<View>(context, attrs){
    /**
     * Going through toInt drops the fractional part of the dimension, leaving whole pixels.
     */
    private val contentTransY = context.resources.getDimension(R.dimen.content_trans_y).toInt().toFloat()
    private val topOffset = context.resources.getDimension(R.dimen.top_bar_height).toInt() + getStatusBarHeight(context)
    var child : View? = null

    fun getStepHeight() : Float{
        if (context is IShopView){
            return context.firstStepHeight
        }else{
            return contentTransY
        }
    }

    fun getTopOffset() : Int {
        return topOffset
    }

    fun getMaxOffset() : Float {
        return getStepHeight()
    }

    override fun onLayoutChild(parent: CoordinatorLayout, child: View, layoutDirection: Int): Boolean {
        val result = super.onLayoutChild(parent, child, layoutDirection)
        // Caching the child after each layout lets subclasses move it later from scroll and
        // animation callbacks.
        this.child = child
        return result
    }
}
