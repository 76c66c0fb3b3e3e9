/*
 * Builds a full-width sort popup that fills the space from an anchor view's bottom edge to the
 * bottom of the visible window and lists the sort options in a RecyclerView. A row click reads the
 * SortBean from the clicked view's tag, passes it to the caller's callback and closes the popup. A
 * tap on the background closes the popup without a selection. The popup is returned already
 * showing, so callers can keep it and dismiss it themselves.
 */
package com.alibaba.wireless.newsearch.result.view.bar

import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.wireless.R
import com.alibaba.wireless.newsearch.result.repository.dto.SortBean
import ui.dimen.SystemUtil
import search.sort.SortPopAdapter

object SalesSortPopups {

    fun createSortPopup(
        activity: FragmentActivity,
        anchor: View,
        sortOptions: ArrayList<SortBean>,
        onSelect: (SortBean) -> Unit,
    ): PopupWindow {
        val contentView = LayoutInflater.from(activity).inflate(R.layout.search_sales_sort_pop, null as ViewGroup?)
        val location = IntArray(2).also(anchor::getLocationOnScreen)
        val visibleFrame = Rect().also(anchor::getWindowVisibleDisplayFrame)
        // The location array holds screen x and y, so this is the anchor's bottom edge on screen;
        // for example, top 300 plus height 100 gives 400, and with a visible bottom of 1800 the
        // popup is 1400 tall.
        val anchorBottom = location[1] + anchor.height
        // 弹窗高度为锚点下沿到可见区域底部的距离，至少为 1
        val calculatedHeight = visibleFrame.bottom - anchorBottom
        val popupHeight = if (calculatedHeight < 1) 1 else calculatedHeight
        val popupWindow = PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, popupHeight, true)
        popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // Selecting a row goes through onSelectSortOption, which calls onSelect and dismisses the
        // popup.
        val sortAdapter = SortPopAdapter(onClickListener = View.OnClickListener { view -> onSelectSortOption(onSelect, popupWindow, view) }, textSizeDp = "13")
        val recyclerView = contentView.findViewById<View>(R.id.sales_sort_list) as RecyclerView
        recyclerView.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        recyclerView.adapter = sortAdapter
        recyclerView.setPadding(0, 0, 0, SystemUtil.parseSize(activity, "10", -1))
        sortAdapter.updateData(sortOptions)

        // A tap on the dimmed area outside the list closes the popup.
        contentView.findViewById<View>(R.id.sales_popup_background).setOnClickListener { view -> dismissPopup(popupWindow, view) }
        // Shown with no offset, so its top lines up with anchorBottom, the value the height was
        // measured from.
        popupWindow.showAsDropDown(anchor)
        return popupWindow
    }

    @JvmStatic
    fun onSelectSortOption(onSelect: (SortBean) -> Unit, popupWindow: PopupWindow, view: View) {
        (view.tag as? SortBean)?.let(onSelect)
        popupWindow.dismiss()
    }

    @JvmStatic
    fun dismissPopup(popupWindow: PopupWindow, view: View) {
        popupWindow.dismiss()
    }
}
