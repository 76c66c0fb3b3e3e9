/*
 * Shows the sort options as a vertical list in a popup that spans the full screen width and wraps
 * its content height. Tapping the background dismisses the popup. The adapter reports item taps to
 * this class. onClick then reads the tapped SortBean, marks it as the only selected item,
 * refreshes the list, notifies the callback with whether the selection changed, and dismisses.
 * setData must be called before taps are handled; until then the selection loop has no list to
 * walk.
 */
package com.alibaba.wireless.newsearch.result.view.tab.pop

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.wireless.R
import com.alibaba.wireless.newsearch.result.repository.dto.SortBean
import com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics
import search.sort.SortPopAdapter

class SortPopupWindow(
    context: Context?,
    private val onSortChangeListener: (sortItem: SortBean, isChanged: Boolean) -> Unit
) :
    PopupWindow(context), View.OnClickListener {

    private lateinit var mRecyclerView: RecyclerView
    private var sortList: ArrayList<SortBean>? = null
    private lateinit var sortPopAdapter: SortPopAdapter

    init {
        val contentView = LayoutInflater.from(context).inflate(R.layout.quick_sort_pop, null)
        mRecyclerView = contentView.findViewById(R.id.pop_window_sort)

        // 点击背景关闭弹窗
        val popupBackground = contentView.findViewById<View>(R.id.popup_background)
        popupBackground.setOnClickListener {
            dismiss()
        }

        val margin = 5
        sortPopAdapter =
            SortPopAdapter(onClickListener = this, itemHeightDp = "40")
        mRecyclerView.adapter = sortPopAdapter
        mRecyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)

        // Construction throws here if context is null.
        setWidth(DisplayMetrics.getwidthPixels(context!!.resources.displayMetrics))
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT)

        setContentView(contentView)
        isFocusable = false
        // A transparent background lets the layout's own background view show through.
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun onClick(v: View?) {
        var isChanged = false
        // The tapped view's tag must hold a SortBean, or this cast throws.
        val sortItem = v?.tag as SortBean

        // Only top-level items are walked, and they are matched with ==.
        sortList?.forEach { sort ->
            if (sort == sortItem) {
                // isChanged becomes true only when the tapped item was not already selected.
                // Tapping the current choice still calls the listener with false and dismisses.
                if (!sort.selected) {
                    sort.selected = true
                    isChanged = true
                }
            } else {
                sort.selected = false
            }
        }

        sortPopAdapter.notifyDataSetChanged()
        onSortChangeListener(sortItem, isChanged)
        dismiss()
    }

    fun setData(sortList: ArrayList<SortBean>?) {
        // onClick changes the selected flags on this stored list, and notifyDataSetChanged then
        // redraws the adapter.
        this.sortList = sortList
        sortPopAdapter.updateData(sortList)
    }
}
