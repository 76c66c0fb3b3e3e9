/*
 * Makes each list item look as if it slides over the item above it while the RecyclerView scrolls.
 * attachList adds an item decoration that draws a black band with shaped corners across the top
 * edge of each visible item. When the adapter is a ListAdapter, it also registers an observer on
 * the adapter's CyberContext and adds a scroll listener. The observer makes item views full width
 * and content height. On each scroll, the listener picks the overlap height from the first visible
 * item's height, then shifts each visible item's content upward. The shift grows with the item's
 * distance from the list top and reaches its maximum at cardHeightInfo.halfScreenHeight.
 */
package com.alibaba.wireless.home.newb.newDetail

import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.PathShape
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.lifecycle.EmptyCyberViewLifecycle
import com.alibaba.wireless.cyber.v2.view.ComponentContainer
import com.alibaba.wireless.cyber.v2.view.ListAdapter
import com.alibaba.wireless.util.DensityUtil2

/**
 * 列表重叠效果Feature，在每个item顶部覆盖前一个item的部分内容
 */
class OverlayEffectFeature(
    /**
     * 卡片高度信息
     */
    val cardHeightInfo: CardHeightInfo
) : IListFeature {
    companion object {
        /**
         * Default overlap in dp. The status bar height is added to it to give the starting
         * overlap, and the same value is used whenever the first visible item is tall or cannot be
         * found.
         */
        private const val OVERLAY_HEIGHT_DP = 42f
        /**
         * Height in pixels of the mask band, which is centered on an item's top edge: half of it
         * sits above the edge and half below.
         */
        private val MASK_HEIGHT = DensityUtil2.dp2px(20f)
        const val TAG = "OverlayEffectFeature"
        /**
         * Builds a closed path whose four corners are quarter arcs of radius MASK_HEIGHT/3,
         * centered on y=0 at the top and y=MASK_HEIGHT at the bottom. Each arc sweeps -90 degrees,
         * so the corners curve inward. For example, if MASK_HEIGHT were 60 px, the radius would be
         * 20 px and the band would be 20 px thick, from y=20 to y=40, widening to the full 60 px
         * only at the left and right edges.
         */
        private fun createMaskDrawable(): Drawable {
            val path = Path()
            val radius = MASK_HEIGHT / 3f
            val diameter = radius * 2
            val containerWidth = DensityUtil2.getScreenWidth()
            val containerHeight = MASK_HEIGHT

            // 左上角
            path.arcTo(
                RectF(
                    0f,
                    -radius,
                    diameter,
                    radius
                ), 180f,
                -90f
            )
            // 右上角
            path.arcTo(
                RectF(
                    containerWidth - diameter,
                    -radius,
                    containerWidth.toFloat(),
                    radius
                ), 90f,
                -90f
            )
            // 右下角
            path.arcTo(
                RectF(
                    containerWidth - diameter,
                    containerHeight - radius,
                    containerWidth.toFloat(),
                    containerHeight + radius
                ), 0f,
                -90f
            )
            // 左下角
            path.arcTo(
                RectF(
                    0f,
                    containerHeight - radius,
                    diameter,
                    containerHeight + radius
                ), -90f,
                -90f
            )
            path.close()

            // The PathShape's reference size equals the path's own width and height, so the path
            // scales to whatever bounds it is given. An item as wide as the screen therefore draws
            // it unscaled.
            val shapeDrawable = ShapeDrawable(
                PathShape(
                    path,
                    containerWidth.toFloat(),
                    containerHeight.toFloat()
                )
            )

            shapeDrawable.paint.color = android.graphics.Color.BLACK
            return shapeDrawable
        }
    }

    /**
     * Item views that implement this receive the same offset computed for the content shift, so
     * they can move parts of themselves.
     */
    interface IOverlayChild {
        fun updateOffsetY(offset: Float)
    }

    private var list: RecyclerView? = null
    private var belvoZaLifecycleObserver: BelvoZaLifecycleObserver? = null

    // 当前重叠高度，默认值
    private var overlay =
        DensityUtil2.dp2px(OVERLAY_HEIGHT_DP) + DensityUtil2.getStatusBarHeight()

    /**
     * Maps an item's top position in the list to an upward shift. The shift is 0 at or above the
     * list top, -overlay at or below halfScreenHeight, and linear in between. For example, with
     * overlay at 200 px and halfScreenHeight at 1000 px, a top of 250 gives -200*250/1000 = -50.
     */
    private fun calculateOffset(itemView: View): Float {
        return if (itemView.top <= 0) {
            // 下面的卡片没有重叠效果
            0f
        } else if (itemView.top >= cardHeightInfo.halfScreenHeight) {
            //刚进入半屏状态的位置，重叠了上一个卡片的内容
            -overlay.toFloat()
        } else {
            // 计算偏移量
            -overlay.toFloat() * itemView.top / cardHeightInfo.halfScreenHeight
        }
    }

    /**
     * Moves only the ComponentContainer's content through translationY, so the item view keeps the
     * position RecyclerView laid out. The offset is also forwarded when the view implements
     * IOverlayChild, and a view can receive both.
     */
    private fun updateOffsetY(view: View) {
        val offset = calculateOffset(view)

        if (view is ComponentContainer) {
            view.content?.translationY = offset
        }
        if (view is IOverlayChild) {
            view.updateOffsetY(offset)
        }
    }

    /**
     * The decoration is added before the adapter check. If the adapter is not a ListAdapter, the
     * mask is still drawn, but no observer or scroll listener is added and no offsets are applied.
     */
    override fun attachList(list: RecyclerView) {
        this.list = list
        // 添加ItemDecoration
        list.addItemDecoration(OverlayEffectDecoration())

        // 获取CyberContext
        val belvoZaAdapter = list.adapter as? ListAdapter
        belvoZaAdapter ?: return

        // 注册生命周期观察器
        val observer = BelvoZaLifecycleObserver(belvoZaAdapter._cyberContext)
        belvoZaAdapter._cyberContext.lifecycle.viewLifecycle.registerObserver(observer)
        belvoZaLifecycleObserver = observer

        // 添加滚动监听
        list.addOnScrollListener(ListScrollListener())
    }

    /**
     * detach unregisters the lifecycle observer.
     */
    override fun detachList() {
        belvoZaLifecycleObserver?.detach()
    }

    /**
     * 自定义ItemDecoration，绘制重叠效果
     */
    inner class OverlayEffectDecoration : RecyclerView.ItemDecoration() {
        // 添加一个用于绘制的drawable
        private val maskDrawable by lazy {createMaskDrawable()}

        /**
         * Runs after the children draw, so the mask covers item content. Only a
         * LinearLayoutManager is handled. With no visible items, both positions are -1, and the
         * lookup returns null and is skipped.
         */
        override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            val layoutManager = parent.layoutManager as? LinearLayoutManager ?: return

            for (i in layoutManager.findFirstVisibleItemPosition()..layoutManager.findLastVisibleItemPosition()) {
                val child = layoutManager.findViewByPosition(i) ?: continue
                // Skips items whose top is within half a mask height of the list top. The bounds
                // center the band on the top edge: for example, a top of 500 with MASK_HEIGHT at
                // 60 gives 470 to 530.
                if(child.top > MASK_HEIGHT / 2){
                    maskDrawable.setBounds(child.left, child.top - MASK_HEIGHT / 2, child.right, child.top + MASK_HEIGHT / 2)
                    maskDrawable.draw(canvas)
                }
            }
        }
    }

    /**
     * CyberViewLifecycle实现，管理视图生命周期
     */
    inner class BelvoZaLifecycleObserver(val context: CyberContext) :
        EmptyCyberViewLifecycle(context) {

        fun detach() {
            context.lifecycle.viewLifecycle.unregisterObserver(this)
        }

        override val name: String
            get() = TAG

        /**
         * On every bind, the item is set to fill the list width and to take its height from its
         * content. When the view has no layout params, new ones are created, and their
         * MATCH_PARENT height is overwritten immediately.
         */
        override fun onItemViewBind(id: String, itemView: View, itemNode: Any, viewType: Int) {
            super.onItemViewBind(id, itemView, itemNode, viewType)
            var layoutParams = itemView.layoutParams
            if (layoutParams == null) {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            }

            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT // 高度随内容自适应
            itemView.layoutParams = layoutParams
        }

        override fun onItemViewAttachedToWindow(
            id: String,
            itemView: View,
            data: Any?,
            viewType: Int
        ) {
            super.onItemViewAttachedToWindow(id, itemView, data, viewType)
        }
    }

    /**
     * RecyclerView滚动监听器，更新item偏移
     */
    inner class ListScrollListener : RecyclerView.OnScrollListener() {
        /**
         * Offsets are recalculated only here, on scroll. If the first visible item is shorter than
         * 80% of the screen height, the overlap is 65 dp plus the status bar. Otherwise, or if
         * that view is not found, it is OVERLAY_HEIGHT_DP plus the status bar. For example, on a
         * 2000 px screen the threshold is 1600 px, so a 1500 px first item gets the 65 dp overlap.
         */
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
            val firstPosition = layoutManager.findFirstVisibleItemPosition()

            for (i in firstPosition..layoutManager.findLastVisibleItemPosition()) {

                // 重叠高度取决于第一个可见item的高度
                overlay = when {
                    layoutManager.findViewByPosition(firstPosition)?.height == null -> {
                        DensityUtil2.dp2px(OVERLAY_HEIGHT_DP) + DensityUtil2.getStatusBarHeight()
                    }
                    layoutManager.findViewByPosition(firstPosition)?.height!! < DensityUtil2.getScreenHeight() * 0.8 -> {
                        DensityUtil2.dp2px(65f) + DensityUtil2.getStatusBarHeight()
                    }
                    else -> {
                        DensityUtil2.dp2px(OVERLAY_HEIGHT_DP) + DensityUtil2.getStatusBarHeight()
                    }
                }
                val view = layoutManager.findViewByPosition(i) ?: continue
                updateOffsetY(view)
            }
        }
    }
}
