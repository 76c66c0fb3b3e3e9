/*
 * Shows a small, fixed-width popup listing the extra operations for one order, backed by a
 * RecyclerView and MoreOperateListAdapter. The constructor inflates the layout, sets the window
 * options and wires the adapter. setData then fills the adapter's list from JSON. popHeight
 * reports the expected height from the item count, so a caller can place the popup above or below
 * its anchor. setPopDirection then swaps the arrow background and margins to match. Clicking any
 * item dismisses the popup through the listener given to the adapter.
 */
package com.alibaba.wireless.buyerorder.popup

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.PopupWindow

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.R
import com.alibaba.wireless.util.DensityUtil
import com.alibaba.wireless.widget.SafeRecyclerView

import app.dispatch.MoreOperateItem

class OrderMoreOperatePopupWindow(val context: Context) : PopupWindow(context) {
    private lateinit var moreOperateListAdapter: MoreOperateListAdapter
    private lateinit var view: View
    private lateinit var recyclerView: SafeRecyclerView
    /**
     * Order matters here: the view must be inflated before the RecyclerView lookup, and
     * initContent needs recyclerView, so the adapter is created last.
     */
    init {
        view = LayoutInflater.from(context).inflate(R.layout.layout_more_item_list, null)
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
        setWidth(DensityUtil.dip2px(144f))
        contentView = view
        // With outside touches and focus off, the popup does not close on its own when the user
        // taps elsewhere; it closes on item click or a caller's dismiss.
        isOutsideTouchable = false
        isFocusable = false
        isTouchable = true
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The cast throws if the layout's rv_more_item view is not a SafeRecyclerView.
        recyclerView = view.findViewById<View>(R.id.rv_more_item) as SafeRecyclerView
        initContent()
    }

    private fun initContent() {
        // clicking an item closes the popup
        moreOperateListAdapter = MoreOperateListAdapter(context, View.OnClickListener { dismiss() })
        recyclerView
            .adapter = moreOperateListAdapter
        recyclerView
            .layoutManager =
            LinearLayoutManager(context)
    }

    /**
     * The height is computed from the item count, not measured: 3 items give 3 × 51dp + 6dp =
     * 159dp in pixels, and an empty list gives 0.
     */
    val popHeight: Int
        get() = if (moreOperateListAdapter.getDataList().size == 0) {
            0
        } else moreOperateListAdapter.getDataList().size * DensityUtil.dip2px(51f) + DensityUtil.dip2px(6f)

    /**
     * Detaching the adapter lets the RecyclerView release it when the popup is no longer used.
     */
    fun onDestroy() {
        recyclerView.adapter = null
    }

    fun setClickData(orderId: String?) {
        moreOperateListAdapter.setClickData(orderId)
    }

    fun setData(moreArr: JSONArray) {
        val list: MutableList<MoreOperateItem> = ArrayList()
        var i = 0
        val size = moreArr.size
        while (i < size) {
            val obj = moreArr[i]
            // Entries that are null or not JSON objects are skipped. A missing orderId becomes an
            // empty string, while content, action and key are passed as read.
            if (obj != null && obj is JSONObject) {
                val moreOperateItem =
                    MoreOperateItem(obj.getString("content"), obj.getString("action"), obj.getString("key"), if (obj.containsKey("orderId")) obj.getString("orderId") else "")
                list.add(moreOperateItem)
            }
            i++
        }
        // The adapter's own list is refilled in place, so the adapter keeps the same list
        // reference, then it is told to redraw everything.
        moreOperateListAdapter.getDataList().clear()
        moreOperateListAdapter.getDataList().addAll(list)
        moreOperateListAdapter.notifyDataSetChanged()
    }

    /**
     * When true, the up-arrow background is used with a 12dp top and 9dp bottom margin. When
     * false, the down-arrow background is used with the margins mirrored, so the list stays clear
     * of the arrow.
     */
    fun setPopDirection(direction: Boolean) {
        if (direction) {
            view.setBackgroundResource(R.drawable.iv_order_list_more_up)
            // The cast requires the RecyclerView's parent in the layout to be a FrameLayout.
            val lpContainer = recyclerView.layoutParams as FrameLayout.LayoutParams
            lpContainer.topMargin = DensityUtil.dip2px(12f)
            lpContainer.bottomMargin = DensityUtil.dip2px(9f)
            recyclerView.layoutParams = lpContainer
        } else {
            view.setBackgroundResource(R.drawable.iv_order_list_more)
            val lpContainer = recyclerView.layoutParams as FrameLayout.LayoutParams
            lpContainer.topMargin = DensityUtil.dip2px(9f)
            lpContainer.bottomMargin = DensityUtil.dip2px(12f)
            recyclerView.layoutParams = lpContainer
        }
    }

    /**
     * The spm value is only passed on to the adapter.
     */
    fun setSpmCnt(spm: String?) {
        moreOperateListAdapter.setSpmBase(spm)
    }

}
