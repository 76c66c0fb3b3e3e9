/*
 * Shows the options inside one filter group; every row uses the same layout, chosen by showType.
 * stateArray holds one selection flag per row. A click toggles that flag, clears the other flags
 * when isExclType is set, redraws, and reports the group position, whether anything is still
 * selected, the bean, its new flag, its index and the option just deselected to childClick. Rows
 * typed skip-choice instead open their linkUrl and keep their flag. resetData appends rows rather
 * than replacing them.
 */
package com.alibaba.wireless.newsearch.result.view.filter.right

import android.net.Uri
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.wireless.R
import com.alibaba.wireless.nav.Navn
import com.alibaba.wireless.newsearch.result.view.filter.QFilterBean

class RightGroupChildAdapter(
    var mListData: ArrayList<QFilterBean>,
    var stateArray: ArrayList<Boolean>,
    /**
     * 当前编号标志，用于区分哪个其他
     * 分组点击
     */
    var parentPosition: Int,
    /**
     * 是否为价格填充分组
     */
    var showType: Int = TEXT_ITEM,
    /**
     * 是否是互斥逻辑
     */
    var isExclType: Boolean = false,
    /**
     * 子分组点击时提交数据
     */
    var childClick: OnRightChildClick
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Holds the option cleared by the last exclusive toggle; it is reset to null on every click.
     */
    private var unSelectChild: QFilterBean? = null

    companion object {
        const val TEXT_ITEM = 0

        /**
         * 用来标记为价格子分组的点击监听处理
         */
        const val PRICE_TYPE = 1
    }

    /**
     * Every row returns the same type, so one group never mixes the text and price layouts.
     */
    override fun getItemViewType(position: Int): Int {
        return showType
    }

    /**
     * 根据类型创建Holder
     * @param parent
     * @param viewType
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder = if (viewType === PRICE_TYPE) {
            RightGroupChildDescViewHolder(
                parent.getContext(),
                R.layout.quick_all_filte_right_child_desc,
                parent
            )
        } else {
            RightGroupChildViewHolder(
                parent.getContext(),
                R.layout.quick_all_filte_right_child,
                parent
            )
        }
        return holder
    }

    override fun getItemCount(): Int {
        return mListData.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val bean = mListData[position]
        var isSelected = false
        // Rows past the end of stateArray are drawn as unselected.
        if (position < stateArray.size) {
            isSelected = stateArray[position]
        }
        if (holder is RightGroupChildDescViewHolder) {
            holder.bindData(bean, isSelected)
        } else if (holder is RightGroupChildViewHolder) {
            holder.bindData(bean, isSelected)
        }
        holder.itemView.setOnClickListener(View.OnClickListener {
            // Navigation does not stop the click: the report below is still sent, with the skip
            // row's flag unchanged.
            if ("skip-choice" == bean.type) {
                Navn.from().to(Uri.parse(bean.linkUrl))
            }
            val selectState = selectStateChange(position)
            // The flag is read after selectStateChange, so the listener receives the row's new
            // state.
            childClick.onChildClick(parentPosition, selectState, bean, position < stateArray.size && stateArray[position], position, unSelectChild)
        })
    }

    /**
     * 状态改变之后，需要取消掉外面存在对应的点击效果，并调用adapter刷新界面。
     *
     * @param position
     */
    private fun selectStateChange(position: Int): Boolean {
        // Returns true if the clicked row is now selected. For non-price groups it also returns
        // true if any other row is still selected.
        var isSelectedArray = false
        unSelectChild = null
        if (position < stateArray.size) {
            if ("skip-choice" != mListData[position].type) {
                stateArray[position] = !stateArray[position]
                //更改具备其他同边的选择状态
                if (isExclType) {
                    if (stateArray[position]) {
                        // Example: flags [true,false,true] in exclusive mode, click index 1. The
                        // flags become [false,true,false], and unSelectChild ends as bean 2,
                        // because only the last cleared option is kept.
                        for ((otherPosition, aBoolean) in stateArray.withIndex()) {
                            if (position != otherPosition) {
                                if (stateArray[otherPosition]) {
                                    stateArray[otherPosition] = false
                                    //把对应取消的 bean 拿出来，通过便于通知外部该项数据被取消选择
                                    unSelectChild = mListData[otherPosition]
                                }
                            }
                        }
                    }
                }
                // All rows are redrawn because an exclusive toggle can change flags other than the
                // clicked one.
                notifyDataSetChanged()
            }
            if (stateArray[position]) {
                isSelectedArray = true
            } else if (showType != PRICE_TYPE) {
                for (isSlect in stateArray) {
                    if (isSlect) {
                        isSelectedArray = true
                    }
                }
            }
        }
        return isSelectedArray
    }

    /**
     * 追加数据并刷新
     *
     * @param data
     */
    fun resetData(data: ArrayList<QFilterBean>?) {
        // stateArray is not extended, so appended rows show as unselected and their clicks report
        // false.
        if (data != null && !data.isEmpty()) {
            mListData.addAll(data)
        }
        notifyDataSetChanged()
    }
}
