/*
 * Gives items in a staggered grid a bottom gap on every row, plus left and right gaps that depend
 * on whether the item's span is even or odd. Full-span items get no side gaps, and headers get no
 * gaps at all. Gap sizes start from GridPaddingConfig and can be replaced by updateSpacing. All
 * values are scaled from a 375-wide design into pixels, using the screen width read once at
 * construction.
 */
package app.spacing

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.util.DensityUtil2
import com.taobao.uikit.feature.view.TRecyclerView
import search.config3.GridPaddingConfig

/**
 * RecyclerView 间距装饰器
 * 按配置调整瀑布流列表中 Item 的间距
 */
class SpacingItemDecoration : RecyclerView.ItemDecoration() {
    
    /** 屏幕宽度 */
    private val screenWidth = DensityUtil2.getScreenWidth()
    
    /** 左右排列左侧间距 */
    private var itemSpacingLeft = 0
    
    /** 左右排列右侧间距 */
    private var itemSpacingRight = 0
    
    /** 一半间距（中间位置使用） */
    private var halfItemSpacing = 0
    
    /** 线间距（行间距） */
    private var lineSpacing = 0
    
    init {
        // 初始化默认间距
        val defaultPadding = GridPaddingConfig.getPadding()
        // The default padding fills all four gaps, and the half gap uses integer division, so a
        // pixel padding of 29 gives 14.
        val pixelPadding = dpToPx(defaultPadding)
        itemSpacingLeft = pixelPadding
        itemSpacingRight = pixelPadding
        halfItemSpacing = pixelPadding / 2
        lineSpacing = pixelPadding
    }
    
    /**
     * 按 375 的设计宽度将数值换算为像素
     * @param dpValue 设计稿数值
     * @return 像素值
     */
    fun dpToPx(dpValue: Float): Int {
        // On a 1080-pixel-wide screen, 10 becomes 1080 × 10 / 375 = 28.8, which rounds to 29.
        return Math.round(screenWidth * (dpValue / 375.0f))
    }
    
    /**
     * 更新间距配置
     * @param bubbleBiz 配置JSON对象
     */
    fun updateSpacing(bubbleBiz: JSONObject?) {
        if (bubbleBiz == null) {
            return
        }
        // Each key is optional, and a missing key keeps the previous value. A non-numeric string
        // makes toFloat throw, which skips the remaining keys but keeps the ones already applied.
        // Nothing here requests a relayout, so new values show only when offsets are next
        // computed.
        try {
            // 获取左右排列左侧间距
            bubbleBiz.getString("interItemSpacingLeft")?.let { spacingLeft ->
                itemSpacingLeft = dpToPx(spacingLeft.toFloat())
            }
            
            // 获取左右排列右侧间距
            bubbleBiz.getString("interItemSpacingRight")?.let { spacingRight ->
                itemSpacingRight = dpToPx(spacingRight.toFloat())
            }
            
            // 获取线间距（行间距）
            bubbleBiz.getString("lineSpacing")?.let { spacing ->
                lineSpacing = dpToPx(spacing.toFloat())
            }
            
            // 获取一半间距（中间位置使用）
            bubbleBiz.getString("interItemSpacing")?.let { spacing ->
                halfItemSpacing = dpToPx(spacing.toFloat()) / 2
            }
        } catch (e: Exception) {
            // 忽略无法解析的配置值
        }
    }
    
    /**
     * 设置 item offsets 间距
     * @param outRect 间距矩形
     * @param view 当前 ItemView
     * @param parent RecyclerView
     * @param state RecyclerView 状态
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val viewHolder: RecyclerView.ViewHolder? = parent.findContainingViewHolder(view)
        // These cases keep the zero offsets set by the superclass call.
        if (viewHolder == null || viewHolder.itemView.layoutParams !is StaggeredGridLayoutManager.LayoutParams || viewHolder is TRecyclerView.HeaderViewHolder) {
            return
        }
        val layoutParams = (viewHolder.itemView.layoutParams as StaggeredGridLayoutManager.LayoutParams)
        if (layoutParams.isFullSpan()) {
            //整行
            outRect.top = 0
            outRect.bottom = lineSpacing
            outRect.left = 0
            outRect.right = 0
        } else {
            outRect.top = 0
            outRect.bottom = lineSpacing
            //偶数列在左侧
            val spanIndex: Int = layoutParams.spanIndex
            // With two columns, span 0 gets the outer left gap and span 1 gets the outer right
            // gap, and the space between them is two half gaps.
            if (spanIndex % 2 == 0) {
                outRect.left = itemSpacingLeft
                outRect.right = halfItemSpacing
            } else {
                outRect.right = itemSpacingRight
                outRect.left = halfItemSpacing
            }
        }
    }
}
