/*
 * Frame view that inflates the menu layout, hosts a RecyclerView backed by
 * MenuRecyclerViewAdapter, and sizes itself to the number of menu items. initData parses the
 * "allSelectMenuData" object into MenuData and passes the unique id and items to the adapter. It
 * then resizes the widths and grid columns and refreshes the list. Setting dxRuntimeContext
 * forwards it to the adapter, which needs it to post tap events.
 */
package com.alibaba.wireless.cbumessage.widget.chat.menu.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.R
import com.alibaba.wireless.cbumessage.widget.chat.menu.bean.MenuData
import com.taobao.android.pelrito.DXRuntimeContext
import com.taobao.message.chat.component.messageflow.menuitem.MessageMenuItem

/**
 * 多功能按钮展示Window
 */
class MenuWindow @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    // 菜单数据
    private val menuNameList: List<MessageMenuItem> = ArrayList<MessageMenuItem>()

    // 适配器
    private val adapter = MenuRecyclerViewAdapter(context)
    
    // 列表
    var recyclerView: RecyclerView? = null
        set(value) {
            field = value
        }
    // DXRuntimeContext
    var dxRuntimeContext: DXRuntimeContext? = null
        set(value) {
            field = value
            // Kept in step with the adapter so that click events can reach the event bus.
            adapter.setRuntimeContext(value)
        }

    /**
     * The adapter is attached at construction and shows zero items until initData runs.
     */
    init {
        // 布局加载
        inflate(context, R.layout.message_menu_new_layout, this)
        // 初始化视图
        initView()
    }

    /**
     * 初始化视图
     */
    private fun initView()  {
        // 找到列表
        recyclerView = findViewById<View>(R.id.menu_layout_recycler) as RecyclerView
        // 设置适配器
        recyclerView!!.adapter = adapter
    }

    /**
     * 根据列表项数量动态更新宽度与列数
     *
     * 规则：
     * - 每列宽度固定52dp
     * - 每行最多5列
     * - 随列数变化动态修改最外层父整体宽度
     */
    private fun updateWidthByItemCount(count: Int) {
        // Clamps the column count to the range 1..5. For example, 8 items give 5 columns and wrap
        // into two rows, and 0 items still reserve one column.
        val columns: Int = count.coerceAtLeast(1).coerceAtMost(MAX_COLUMNS)
        val density = resources.displayMetrics.density
        // Converts dp to px, rounding with +0.5. At density 3, a 52dp item becomes 156px and the
        // padding becomes 72px. Five columns then give 852px, and the 60px outer padding makes the
        // frame 912px wide.
        val itemWidthPx = (ITEM_WIDTH_DP * density + 0.5f).toInt()
        // 左右两侧内边距
        val recyclerPaddingPx = (RECYCLER_HORIZONTAL_PADDING_DP * 2 * density + 0.5f).toInt()
        val measuredRecyclerWidth = itemWidthPx * columns + recyclerPaddingPx

        recyclerView?.layoutParams?.width = measuredRecyclerWidth
        // Reassigning the same params object requests a new layout, so the changed width takes
        // effect.
        recyclerView?.layoutParams = recyclerView?.layoutParams

        // 父布局根据列数调整宽度
        val outerPaddingPx = (OUTER_HORIZONTAL_PADDING_DP * 2 * density + 0.5f).toInt()
        val desiredFrameWidth = measuredRecyclerWidth + outerPaddingPx

        // A view that has no parent yet has no layout params, so new ones are created with
        // wrap-content height.
        val frameLayoutParams = layoutParams
            ?: FrameLayout.LayoutParams(desiredFrameWidth, FrameLayout.LayoutParams.WRAP_CONTENT)
        frameLayoutParams.width = desiredFrameWidth
        layoutParams = frameLayoutParams

        // 重新设置列数
        recyclerView?.layoutManager = GridLayoutManager(context, columns)
    }

    /**
     * 初始化数据源
     */
    fun initData(data: Any) {
        // data must be a JSONObject, or the cast throws.
        val extData: MenuData = JSON.toJavaObject((data as JSONObject).getJSONObject("allSelectMenuData"), MenuData::class.java)
        adapter.setUniqueId(extData.uniqueId)
        adapter.setData(extData.items)
        // A null item list counts as zero, which still leads to a one-column width.
        val totalCount = extData.items?.size ?: 0
        updateWidthByItemCount(totalCount)
        // The refresh is needed here because setData does not notify the RecyclerView.
        adapter.notifyDataSetChanged()
    }

    /**
     * 暴露当前菜单数据
     * @return 当前菜单数据
     */
    fun getMenuNameList(): List<MessageMenuItem> {
        return menuNameList
    }

    /**
     * The listener is forwarded to the adapter, which calls it after each tap's event has been
     * posted.
     */
    fun setOnMenuItemClickListener(listener: MenuRecyclerViewAdapter.OnMenuItemClickListener?) {
        this.adapter.setOnMenuItemClickListener(listener)
    }
    
    companion object {
        private const val MAX_COLUMNS = 5
        private const val ITEM_WIDTH_DP = 52
        private const val RECYCLER_HORIZONTAL_PADDING_DP = 12
        private const val OUTER_HORIZONTAL_PADDING_DP = 10
    }
}
