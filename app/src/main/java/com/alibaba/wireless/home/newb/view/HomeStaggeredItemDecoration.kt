/*
 * Spaces home feed items. In a staggered grid, half-width cells get column gutters and a bottom
 * gap, while full-width cells get top and bottom padding read from their component's style
 * binding; every item under a LinearLayoutManager gets that padding too. Gutters and gap are given
 * in ap units and turned into pixels with DXScreenTool.ap2px, but style paddings are applied as
 * they are. The empty and placeholder checks find an item's Component through the header adapter's
 * wrapped ListAdapter, while the padding lookup reads the ICyberAdapter node list, both by layout
 * position. Nothing is drawn.
 */
package com.alibaba.wireless.home.newb.view

import android.graphics.Canvas
import android.graphics.Rect
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.cyber.v2.adapter.ICyberAdapter
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.cyber.v2.model.StyleBinding
import com.alibaba.wireless.cyber.v2.view.ListAdapter
import com.alibaba.fastjson.JSONObject
import com.taobao.android.pelrito.widget.utils.DXScreenTool
import com.taobao.uikit.feature.view.TRecyclerView

class HomeStaggeredItemDecoration(needPadding: Boolean) : RecyclerView.ItemDecoration() {
    constructor() : this(true)

    /**
     * When false, half-width cells get no horizontal or bottom offsets, and full-span handling is
     * unaffected. The init block overwrites this default with the constructor argument, and the
     * no-argument constructor passes true.
     */
    var needPadding = true
    private var interItemSpacing = 6f // 左右边距
    private var interItemSpacingMiddle = 3f // 假如布局是左右结构，中间的间隙取上左右边距的一半
    private var lineSpacing = 7f // 竖向间隙

    init {
        this.needPadding = needPadding
    }

    /**
     * 判断是不是组件数据为空
     */
    private fun checkComponentEmpty(view: View, parent: RecyclerView): Boolean {
        // An out-of-range position, or any other adapter or item type, counts as not empty, so the
        // normal bottom gap is kept.
        val position = parent.getChildLayoutPosition(view)
        val adapter = parent.adapter
        if (adapter is TRecyclerView.HeaderViewAdapter) {
            val wrappedAdapter = adapter.wrappedAdapter
            if (wrappedAdapter is ListAdapter) {
                val data = wrappedAdapter.data.getOrNull(position)
                if (data is Component) {
                    return isDataEmpty(data.getData())
                }
            }
        }

        return false

    }

    private fun isDataEmpty(data: JSONObject?): Boolean {
        if (data == null) {
            return true
        } else {
            var isHas = true
            for (mutableEntry in data.entries) {
                // Keys prefixed with two underscores are ignored, so an object with no entries, or
                // only such keys (e.g. just a "__x" key), counts as empty.
                if (!mutableEntry.key.startsWith("__")) {
                    isHas = false
                    break
                }
            }
            return isHas
        }
    }

    private fun isPlaceHolder(view: View, parent: RecyclerView): Boolean {
        val position = parent.getChildLayoutPosition(view)
        val adapter = parent.adapter
        if (adapter is TRecyclerView.HeaderViewAdapter) {
            val wrappedAdapter = adapter.wrappedAdapter
            if (wrappedAdapter is ListAdapter) {
                val data = wrappedAdapter.data.getOrNull(position)
                if (data is Component) {
                    val template = data.getTemplate()
                    if (TextUtils.equals(template.componentType, "home_v3_placeholder")) {
                        return true;
                    }
                }
            }
        }
        return false
    }

    private fun topAndBottomPadding(rect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildLayoutPosition(view)
        val adapter = parent.adapter
        // With any other adapter type the rect is left as it came in.
        if (adapter is ICyberAdapter<*>) {
            val componentObj = adapter.getNodeList()[position]
            if (componentObj is Component) {
                val component: Component = componentObj
                var paddingBottom: Int? = null
                var paddingTop: Int? = null
                val styleBinding: StyleBinding? = component.getTemplate().getStyleBinding()
                if (styleBinding != null) {
                    paddingBottom = styleBinding.paddingBottom
                }
                if (styleBinding != null) {
                    paddingTop = styleBinding.paddingTop
                }
                // Int.MIN_VALUE marks an unset padding: a paddingTop of 12 gives a top offset of
                // 12, and an unset one gives 0.
                rect.top = if (paddingTop != null && paddingTop != Int.MIN_VALUE) paddingTop else 0
                rect.bottom = if (paddingBottom != null && paddingBottom != Int.MIN_VALUE) paddingBottom else 0
            } else {
                rect.top = 0
                rect.bottom = 0
            }
        }
    }

    override fun getItemOffsets(rect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val holder = parent.findContainingViewHolder(view)
        if (holder != null) {
            if (holder.itemView.layoutParams is StaggeredGridLayoutManager.LayoutParams) {
                val layoutParams = holder.itemView.layoutParams as StaggeredGridLayoutManager.LayoutParams
                if (!layoutParams.isFullSpan && needPadding) { // 只处理瀑布流样式数据
                    if (layoutParams.spanIndex % 2 == 0) { // 偶数列平均分配中间间隙，再添加左右的间隙
                        // With two columns, the left cell's right 3 plus the right cell's left 3
                        // give a 6-unit centre gap that matches the 6-unit outer margins.
                        rect.right = DXScreenTool.ap2px(view.context, interItemSpacingMiddle)
                        rect.left = DXScreenTool.ap2px(view.context, interItemSpacing)
                    } else { // 奇数列，添加左右的间隙
                        rect.left = DXScreenTool.ap2px(view.context, interItemSpacingMiddle)
                        rect.right = DXScreenTool.ap2px(view.context, interItemSpacing)
                    }
                    // Empty components and placeholders get no bottom gap, so a cell with nothing
                    // to show doesn't leave a 7-unit hole in its column.
                    if (checkComponentEmpty(view, parent)) {
                        rect.bottom = 0
                    } else {
                        if (isPlaceHolder(view, parent)) {
                            rect.bottom = 0
                        } else {
                            rect.bottom = DXScreenTool.ap2px(view.context, lineSpacing)
                        }
                    }
                }
                // This is checked apart from the branch above, so full-span cells get style
                // padding even when needPadding is false.
                if (layoutParams.isFullSpan) { // 处理通栏样式数据
                    topAndBottomPadding(rect, view, parent, state)
                }
            } else if (parent.layoutManager is LinearLayoutManager) {
                // Cells outside a staggered grid are padded only under a LinearLayoutManager;
                // other layout managers leave the rect untouched.
                topAndBottomPadding(rect, view, parent, state)
            }
        }
    }

    /**
     * Empty override: the decoration only sets offsets and draws nothing.
     */
    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {}
}
