/*
 * Renders a list of filter groups, picking one of three holder layouts per group from the bean's
 * type string: a price range group, a quantity group or a plain property group. The adapter keeps
 * the per-group selection flags, the minimum quantity and the two price bounds, and hands them to
 * each holder on bind together with the click and change listeners. resetData replaces all of this
 * state at once and redraws. setQuantityBegin and setPrice only store values, so they show up at
 * the next bind.
 */
package com.alibaba.wireless.newsearch.result.view.filter.right

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.wireless.R
import com.alibaba.wireless.newsearch.result.utils.ViewHolder
import com.alibaba.wireless.newsearch.result.view.filter.QFilterBean

class RightGroupAdapter(
    /**
     * 默认填充数据
     */
    var mListData: ArrayList<QFilterBean> = ArrayList<QFilterBean>(),
    /**
     * 子选项点击
     */
    var childClick: OnRightChildClick,
    /**
     * 子分组价格和数量点击监听
     */
    var priceAndQuantityChange: OnPriceAndQuantityChange
) : RecyclerView.Adapter<ViewHolder>() {
    /**
     * Fallback view type for any bean whose type is neither price-choice nor quantity-choice.
     */
    private var VIEW_TYPE_ITEM = 0

    private val VIEW_TYPE_TRADE = 1
    private val VIEW_TYPE_PRICE = 2

    /**
     * 获取所有子分组的选择状态
     */
    private var rightChildStateList = ArrayList<ArrayList<Boolean>>()

    /**
     * 数量
     */
    private var quantityBegin: String = ""

    /**
     * 价格
     */
    private var priceStart: String = ""
    /**
     * Upper price bound, passed to the price holder next to priceStart.
     */
    private var priceEnd: String = ""

    /**
     * Unknown view types fall through to the property layout, so any group type still gets a
     * holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val holder: ViewHolder
        holder = if (viewType == VIEW_TYPE_TRADE) {
            RightGroupTradeViewHolder(
                parent.getContext(),
                R.layout.quick_all_filter_right_trade,
                parent
            )
        } else if (viewType == VIEW_TYPE_PRICE) {
            RightGroupPriceViewHolder(
                parent.getContext(),
                R.layout.quick_all_filter_right_price,
                parent
            )
        } else {
            RightGroupPropertyViewHolder(
                parent.getContext(),
                R.layout.quick_all_filter_right_property,
                parent
            )
        }
        return holder
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val bean = mListData[position]
        // Only beans typed tree-choice are treated as hot, and only the property holder receives
        // this flag.
        val isHot = "tree-choice" == bean.type
        // A row with no matching state list is not bound at all. For example, with 5 beans and 3
        // state lists, rows 3 and 4 keep whatever a recycled holder last showed.
        if (position < rightChildStateList.size) {
            if (viewHolder is RightGroupPropertyViewHolder) {
                viewHolder.bindData(
                    position,
                    isHot,
                    bean,
                    rightChildStateList[position],
                    childClick
                )
            } else if (viewHolder is RightGroupTradeViewHolder) {
                viewHolder.bindData(
                    position,
                    bean,
                    rightChildStateList[position],
                    quantityBegin,
                    priceAndQuantityChange
                )
            } else if (viewHolder is RightGroupPriceViewHolder) {
                viewHolder.bindData(
                    position,
                    priceStart,
                    priceEnd,
                    bean,
                    rightChildStateList[position],
                    priceAndQuantityChange
                )
            }
        }
    }

    override fun getItemCount(): Int {
        return mListData.size
    }

    /**
     * Must agree with onCreateViewHolder: price-choice maps to 2, quantity-choice to 1 and
     * anything else to 0.
     */
    override fun getItemViewType(position: Int): Int {
        val bean = mListData[position]
        return if ("price-choice" == bean.type) {
            VIEW_TYPE_PRICE
        } else if ("quantity-choice" == bean.type) {
            VIEW_TYPE_TRADE
        } else {
            VIEW_TYPE_ITEM
        }
    }

    /**
     * 清空数据，重新设置
     *
     * @param data
     */
    fun resetData(
        data: ArrayList<QFilterBean>?,
        rightChildStateList: ArrayList<ArrayList<Boolean>>,
        quantityBegin: String,
        priceStart: String,
        priceEnd: String
    ) {
        this.quantityBegin = quantityBegin
        this.priceStart = priceStart
        this.priceEnd = priceEnd
        // The lists are kept by reference, so the caller and this adapter see the same flag
        // objects.
        this.rightChildStateList = rightChildStateList
        mListData.clear()
        // Null or empty data leaves the adapter with zero rows, because the old rows were already
        // cleared.
        if (data != null && !data.isEmpty()) {
            mListData.addAll(data)
        }
        // A full redraw is needed because the row count, the view types and all bound state may
        // have changed.
        notifyDataSetChanged()
    }

    /**
     * 数量变化后的状态保存
     *
     * @param quantityBegin
     */
    fun setQuantityBegin(quantityBegin: String) {
        // No redraw is triggered; the new value only reaches the quantity holder on its next bind.
        this.quantityBegin = quantityBegin
    }

    /**
     * 价格变化后的状态保存
     *
     * @param priceStart
     * @param priceEnd
     */
    fun setPrice(priceStart: String, priceEnd: String) {
        // Both bounds are replaced together and, as with quantity, only become visible on the next
        // bind.
        this.priceStart = priceStart
        this.priceEnd = priceEnd
    }
}
