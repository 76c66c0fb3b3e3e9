/*
 * Drives a popup filter list in which each QFilterBean row shows a selected flag taken from a
 * parallel Boolean list. All rows share one view type, set by showType. updateData swaps in the
 * beans, flags and mode. Tapping a row flips its flag, clears the other flags in exclusive or
 * price mode, redraws, and then calls the outer listener.
 */
package com.alibaba.wireless.newsearch.result.view.filter.sn

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.wireless.R
import com.alibaba.wireless.newsearch.result.view.filter.QFilterBean

class SNCommonPopAdapter(
    var mListData: ArrayList<QFilterBean> = arrayListOf(),
    private var stateArray: ArrayList<Boolean> = arrayListOf(),
    var showType: Int = 0, //为true则与其他项互斥
    var isExclType: Boolean = false,
    //点击事件
    private val onClickListener: View.OnClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // With showType 1 every row uses the price holder; any other value falls to the text
        // holder.
        return if (viewType == PRICE_TYPE) {
            SNPriceChildViewHolder(parent.context,
                    R.layout.quick_pop_sn_price_item,
                    parent)
        } else {
            SNCommonPopViewHolder(parent.context,
                    R.layout.quick_pop_sn_filter_item_title,
                    parent)
        }

    }

    override fun getItemCount(): Int {
        return mListData.size
    }

    override fun getItemViewType(position: Int): Int {
        return showType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val bean = mListData[position]
        // stateArray may be shorter than the bean list, so with 5 beans and 3 flags, rows 3 and 4
        // show as unselected.
        val selectState = if (position < stateArray.size) stateArray[position] else false

        if (holder is SNCommonPopViewHolder) {
            holder.bindFilter(bean, selectState)
        } else if (holder is SNPriceChildViewHolder) {
            holder.bindData(bean, selectState)
        }

        holder.itemView.tag = position
        holder.itemView.setOnClickListener {
            // Rows without a flag ignore taps, so the outer listener is not called for them.
            if (position < stateArray.size) {
                selectStateChange(position)
                onClickListener.onClick(holder.itemView)
            }
        }
    }

    private fun selectStateChange(position: Int) {
        if (position < stateArray.size) {
            //切换选择状态
            stateArray[position] = !stateArray[position]
            //单选时选中项要和其他的互斥
            if ((showType == 1 || isExclType) && stateArray[position]) {
                stateArray.forEachIndexed { index, _ ->
                    if (index != position) {
                        stateArray[index] = false
                    }
                }
            }
            this.notifyDataSetChanged()
        }
    }

    //数据更新
    fun updateData(data: ArrayList<QFilterBean>, stateList: ArrayList<Boolean>,
                   isExclType: Boolean, isPriceType: Boolean) {
        showType = if (isPriceType) 1 else 0
        this.isExclType = isExclType
        // The caller's list is kept by reference, so later taps write into it.
        this.stateArray = stateList
        this.mListData.clear()
        if (!data.isEmpty()) {
            this.mListData.addAll(data)
        }
        this.notifyDataSetChanged()
    }

    companion object {
        const val TEXT_ITEM = 0
        const val PRICE_TYPE = 1
    }

}
