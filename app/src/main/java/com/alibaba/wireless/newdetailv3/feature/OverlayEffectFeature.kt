/*
 * Gives a RecyclerView with a LinearLayoutManager an overlapping-card look. attachList installs an
 * item decoration that paints a black notch across the top edge of each visible item. It also
 * installs a scroll listener and an item-bind observer, and both call applyOverlayOffset to shift
 * each item's content further upward the lower the item sits in the list. All three hooks read
 * screenHeight, and detachList removes the hooks that attachList added.
 */
package com.alibaba.wireless.newdetailv3.feature

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Path
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.PathShape
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.lifecycle.CyberViewLifecycle
import com.alibaba.wireless.cyber.v2.view.ComponentContainer
import com.alibaba.wireless.newdetailv3.viewbinding.ListBinding
import com.alibaba.wireless.util.DensityUtil2

/**
 * 图层交叠效果
 */
class OverlayEffectFeature(private val listBinding: ListBinding) : IListFeature {
    private var recyclerView: RecyclerView? = null
    private var decoration: OverlayDecoration? = null
    private var scrollListener: OverlayScrollListener? = null
    private var lifecycleObserver: OverlayLifecycleObserver? = null
    /**
     * Distance over which the offset ramps up. It holds the page's full-screen height until
     * attachList replaces it with the device screen height.
     */
    private var screenHeight = listBinding.repoModel.getPageParams().fullScreenHeight

    companion object {
        /**
         * Mask height in pixels; the decoration centres the mask on each item's top edge, half
         * above and half below.
         */
        val maskHeight: Int = DensityUtil2.dp2px(25f)

        /**
         * Builds a black shape of screen width and maskHeight height. It is a band from one third
         * to two thirds of the height, and its ends flare through concave quarter circles of
         * radius r = maskHeight/3 to full height at both side edges. PathShape scales it to
         * whatever bounds are set later.
         */
        fun createMaskDrawable(): Drawable {
            val width = DensityUtil2.getScreenWidth().toFloat()
            val height = maskHeight.toFloat()
            return Path().apply {
                // Corner ovals are 2r wide; for example, a maskHeight of 75 px gives r = 25 and
                // ovals 50 px wide.
                val horizontalPadding = maskHeight.toFloat() / 3f * 2
                // Circle centred on (r, 0), swept counter-clockwise from (0, 0) to (r, r), forming
                // the top-left concave corner. The later arcs mirror it, and arcTo joins each one
                // to the previous point with a straight line.
                arcTo(
                    RectF(0f, -maskHeight.toFloat() / 3f, horizontalPadding, maskHeight.toFloat() / 3),
                    180f,
                    -90f
                )
                arcTo(
                    RectF(
                        width - horizontalPadding,
                        -maskHeight.toFloat() / 3f,
                        width,
                        maskHeight.toFloat() / 3
                    ),
                    90f,
                    -90f
                )
                arcTo(
                    RectF(
                        width - horizontalPadding,
                        height - maskHeight.toFloat() / 3f,
                        width,
                        height + maskHeight.toFloat() / 3
                    ),
                    0f,
                    -90f
                )
                // This bottom-left corner ends at (0, h); close() then draws the left edge back up
                // to (0, 0).
                arcTo(
                    RectF(
                        0f,
                        height - maskHeight.toFloat() / 3f,
                        horizontalPadding,
                        height + maskHeight.toFloat() / 3
                    ),
                    -90f,
                    -90f
                )
                close()
            }.let { shape ->
                ShapeDrawable(PathShape(shape, width, height)).apply {
                    paint.color = Color.BLACK
                }
            }
        }

       /**
        * The offset is 0 when the view's top is at or above the list top, and -18% of screenHeight
        * when the top is at or below screenHeight, with a linear ramp between. For example,
        * screenHeight 2000 and top 1000 give -360 * 1000 / 2000 = -180. Views that are neither
        * ComponentContainer nor IOverlayChild are left unmoved.
        */
       private fun applyOverlayOffset(feature: OverlayEffectFeature, view: View) {
           val translationY = if (view.top <= 0) {
               0f
           } else {
               // 画布跟随卡片移动
               val offsetY = -feature.screenHeight * 0.18f
               if (view.top >= feature.screenHeight) {
                   offsetY
               } else {
                   offsetY * view.top / feature.screenHeight
               }
           }
           // 移动最上层的效果
           if (view is ComponentContainer) {
               view.content?.translationY = translationY
           } else if (view is IOverlayChild) {
               view.updateOffsetY(translationY)
           }
       }
    }

    override fun attachList(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
        decoration = OverlayDecoration().also { recyclerView.addItemDecoration(it) }
        scrollListener = OverlayScrollListener().also { recyclerView.addOnScrollListener(it) }
        lifecycleObserver = OverlayLifecycleObserver(listBinding.cyberContext).also {
            listBinding.cyberContext.lifecycle.viewLifecycle.registerObserver(it)
        }
        screenHeight = DensityUtil2.getScreenHeight()
    }

    override fun detachList() {
        decoration?.also { recyclerView?.removeItemDecoration(it) }
        scrollListener?.also { recyclerView?.removeOnScrollListener(it) }
        lifecycleObserver?.also {
            listBinding.cyberContext.lifecycle.viewLifecycle.unregisterObserver(it)
        }
    }


    /**
     * Draws after the items, so the mask covers them.
     */
    private inner class OverlayDecoration : RecyclerView.ItemDecoration() {
        /**
         * One drawable is reused for every item by resetting its bounds before each draw.
         */
        private val maskDrawable by lazy { createMaskDrawable() }
        override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            val linearLayoutManager = parent.layoutManager as? LinearLayoutManager ?: return
            val firstPosition = linearLayoutManager.findFirstVisibleItemPosition()
            val lastPosition = linearLayoutManager.findLastVisibleItemPosition()
            (firstPosition..lastPosition).forEach { position ->
                val firstView = linearLayoutManager.findViewByPosition(position)
                // Skips items whose mask would reach or extend above the list's top edge.
                if (firstView != null && firstView.top > maskHeight / 2) {
                    maskDrawable.setBounds(
                        firstView.left,
                        firstView.top - maskHeight / 2,
                        firstView.right,
                        firstView.top + maskHeight / 2
                    )
                    maskDrawable.draw(canvas)
                }
            }
        }
    }

    /**
     * Re-applies the offset to each visible item after every scroll step, because the offset
     * depends on each item's current top.
     */
    private inner class OverlayScrollListener : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            val linearLayoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
            val firstPosition = linearLayoutManager.findFirstVisibleItemPosition()
            val lastPosition = linearLayoutManager.findLastVisibleItemPosition()

            (firstPosition..lastPosition).forEach { position ->
                val childView = linearLayoutManager.findViewByPosition(position) ?: return@forEach
                applyOverlayOffset(this@OverlayEffectFeature, childView)
            }
        }
    }

    private inner class OverlayLifecycleObserver(cyberContext: CyberContext) : CyberViewLifecycle(cyberContext) {
        override val name: String
            get() = "OverlayEffectFeature"

        /**
         * Shifts the view passed in right away, without waiting for a scroll event.
         */
        override fun onItemViewBind(id: String, itemView: View, itemNode: Any, position: Int) {
            super.onItemViewBind(id, itemView, itemNode, position)
            applyOverlayOffset(this@OverlayEffectFeature, itemView)
        }
    }

    /**
     * Lets a view that is not a ComponentContainer receive the same offset value.
     */
    interface IOverlayChild {
        fun updateOffsetY(offsetY: Float)
    }
}
