/*
 * Shows a list of filter beans in a popup, drawing every row as either a price row or a text row
 * according to one adapter-wide showType, with a parallel list of Boolean flags marking which rows
 * are selected. A click on a row toggles its flag through selectStateChange, redraws the list and
 * then passes the row view to the supplied listener; the view's tag holds the row's position.
 * updateData replaces the mode, the flags and the beans in one call.
 */
package com.alibaba.wireless.divine_imagesearch.brivitia.view.filter.sn

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.wireless.R
import com.alibaba.wireless.divine_imagesearch.brivitia.view.filter.ImageFilterBean

import java.util.ArrayList

/**
 * mListData and stateArray are matched by index; a row whose index lies beyond stateArray is shown
 * unselected and ignores clicks.
 */
class ImageFilterCommonPopAdapter(
    var mListData: ArrayList<ImageFilterBean> = ArrayList(),
    private var stateArray: ArrayList<Boolean> = ArrayList(),
    var showType: Int = TEXT_ITEM,
    var isExclType: Boolean = false,
    private val onClickListener: View.OnClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val TEXT_ITEM = 0
        const val PRICE_TYPE = 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var viewHolder: RecyclerView.ViewHolder
        val context = parent.context
        if (viewType == PRICE_TYPE) {
            val itemView = R.layout.quick_image_filter_pop_sn_price_item
            viewHolder = ImageFilterPriceChildViewHolder(context, itemView, parent)
        } else {
            val itemView = R.layout.quick_image_filter_pop_sn_title_item
            viewHolder = ImageFilterCommonPopViewHolder(context, itemView, parent)
        }
        return viewHolder
    }

    override fun getItemCount(): Int = mListData.size

    /**
     * Every row gets the same view type, so one list never mixes price rows and text rows.
     */
    override fun getItemViewType(position: Int): Int = showType

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val bean = mListData[position]
        // Example: with 5 beans and 3 flags, positions 3 and 4 render as not selected.
        val selected: Boolean = if (position < stateArray.size) stateArray[position] else false
        if (holder is ImageFilterCommonPopViewHolder) {
            holder.bind(bean, selected)
        } else if (holder is ImageFilterPriceChildViewHolder) {
            holder.bindData(bean, selected)
        }
        holder.itemView.tag = position
        // The flag is toggled before onClickListener runs, so the listener already sees the
        // updated selection.
        holder.itemView.setOnClickListener {
            if (position < stateArray.size) {
                selectStateChange(position)
                onClickListener.onClick(holder.itemView)
            }
        }
    }

    // Toggles the item; in price or exclusive mode a newly selected item deselects all others
    private fun selectStateChange(position: Int) {
        if (position < stateArray.size) {
            stateArray[position] = !stateArray[position]
            // Example: exclusive mode with flags [true, false, true] and a click on index 1 gives
            // [false, true, false]; a click on index 0 only turns it off and leaves index 2 true.
            if (showType == PRICE_TYPE || isExclType) {
                if (stateArray[position]) {
                    for ((index: Int, _) in stateArray.withIndex()) {
                        if (index != position) {
                            stateArray[index] = false
                        }
                    }
                }
            }
            notifyDataSetChanged()
        }
    }

    fun updateData(
        data: ArrayList<ImageFilterBean>,
        stateList: ArrayList<Boolean>,
        isExclType: Boolean,
        isPriceType: Boolean
    ) {
        showType = if (isPriceType) PRICE_TYPE else TEXT_ITEM
        this.isExclType = isExclType
        // The list is kept by reference, so later toggles also change the caller's stateList.
        stateArray = stateList
        // mListData is refilled in place rather than replaced, so the list object passed to the
        // constructor keeps the current data.
        mListData.clear()
        if (data.isNotEmpty()) {
            mListData.addAll(data)
        }
        notifyDataSetChanged()
    }
}
