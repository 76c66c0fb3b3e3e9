/*
 * Adapter for the right-hand filter groups. It picks one of three holders by bean type:
 * "price-choice" gets the price input holder, "quantity-choice" gets the trade holder, and every
 * other type gets the property holder. Per-group child selection states, the MOQ text and the
 * price range are stored here and handed to the holders during binding. `resetData` sets all of
 * these, replaces the list and refreshes. `setQuantityBegin` and `setPrice` only store their
 * values without notifying, so the new text shows on the next bind.
 */
package com.alibaba.wireless.divine_imagesearch.brivitia.view.filter.right

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.wireless.R
import com.alibaba.wireless.divine_imagesearch.brivitia.view.adapter.ViewHolder
import com.alibaba.wireless.divine_imagesearch.brivitia.view.filter.ImageFilterBean
import com.alibaba.wireless.divine_imagesearch.brivitia.view.filter.city.OnPriceAndQuantityChange
import com.alibaba.wireless.divine_imagesearch.brivitia.view.filter.city.OnRightChildClick

class ImageRightGroupAdapter(
    private var mListData: ArrayList<ImageFilterBean> = arrayListOf<ImageFilterBean>(),
    private var childClick: OnRightChildClick,
    private var priceAndQuantityChange: OnPriceAndQuantityChange
) : RecyclerView.Adapter<ViewHolder>() {

    /**
     * Type 0 is the fallback for every bean that is neither a price nor a quantity group.
     */
    private var VIEW_TYPE_ITEM = 0
    private val VIEW_TYPE_TRADE = 1
    private val VIEW_TYPE_PRICE = 2
    //子条目的选中状态list
    private var rightChildStateList: ArrayList<ArrayList<Boolean>> =
        arrayListOf()

    /**
     * These fields stay empty strings until `resetData` or one of the setters assigns them.
     */
    private var quantityBegin = ""
    private var priceStart = ""
    private var priceEnd = ""

    fun getMListData(): ArrayList<ImageFilterBean>{
        return mListData
    }

    fun setMListData(mListData: ArrayList<ImageFilterBean>){
        this.mListData = mListData
    }

    fun getChildClick(): OnRightChildClick{
        return childClick
    }

    fun setChildClick(childClick: OnRightChildClick){
        this.childClick = childClick
    }

    fun getPriceAndQuantityChange(): OnPriceAndQuantityChange{
        return priceAndQuantityChange
    }

    fun setPriceAndQuantityChange(priceAndQuantityChange: OnPriceAndQuantityChange){
        this.priceAndQuantityChange = priceAndQuantityChange
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return if (viewType == VIEW_TYPE_TRADE) {
            ImageRightGroupTradeViewHolder(
                parent.context,
                R.layout.quick_image_all_filter_right_trade,
                parent
            )
        } else if (viewType == VIEW_TYPE_PRICE) {
            ImageRightGroupPriceViewHolder(
                parent.context,
                R.layout.quick_image_all_filter_right_price,
                parent
            )
        } else {
            ImageRightGroupPropertyViewHolder(
                parent.context,
                R.layout.quick_image_all_filter_right_property,
                parent
            )
        }
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val data = mListData[position]
        // Only the property holder receives the tree flag.
        val isTree = "tree-choice" == data.type// 是否是树形结构choice
        // When there is no state entry for a position, no holder is bound for that row.
        if (position < rightChildStateList.size) {
            if (viewHolder is ImageRightGroupPropertyViewHolder)
                viewHolder.bindBean(
                    isTree,
                    data,
                    rightChildStateList[position],
                    childClick
                )
            else if (viewHolder is ImageRightGroupTradeViewHolder)
                viewHolder.bind(
                    data,
                    rightChildStateList[position],
                    quantityBegin,
                    priceAndQuantityChange
                )
            else if (viewHolder is ImageRightGroupPriceViewHolder)
                viewHolder.bindPriceState(
                    position == mListData.size - 2,
                    priceStart,
                    priceEnd,
                    data,
                    rightChildStateList[position],
                    priceAndQuantityChange
                )
        }
    }

    override fun getItemCount(): Int {
        return mListData.size
    }

    override fun getItemViewType(position: Int): Int {
        // The type is compared against string literals, so a bean whose type matches neither falls
        // through to the plain item holder.
        val data = mListData[position]
        return when {
            "price-choice" == data.type ->{//可输入的价格类型
                VIEW_TYPE_PRICE
            }
            "quantity-choice" == data.type -> {//成交方式
                VIEW_TYPE_TRADE
            }
            else -> {//除去成交方式和价格, 所有的都是普通item
                VIEW_TYPE_ITEM
            }
        }
    }

    /**
     * Takes the list data, the child selection flags per group, the MOQ, and the start and end
     * prices, and applies them all in one call.
     */
    fun resetData(
        data: ArrayList<ImageFilterBean>?,//列表数据
        rightChildStateList: ArrayList<ArrayList<Boolean>>,//子标签选中状态数组
        quantityBegin: String,//MOQ
        priceStart: String,//起始价
        priceEnd: String//终止价
                  ){
        this.quantityBegin = quantityBegin
        this.priceStart = priceStart
        this.priceEnd = priceEnd
        // The passed state list is kept by reference rather than copied, so later changes by the
        // caller affect the next bind.
        this.rightChildStateList = rightChildStateList
        mListData.clear()
        // Null or empty data leaves the adapter with no rows.
        if (!data.isNullOrEmpty()) {
            mListData.addAll(data)
        }
        notifyDataSetChanged()
    }

    /**
     * Stored without notify. It is read only when the trade row is bound next.
     */
    fun setQuantityBegin(quantityBegin: String){
        this.quantityBegin = quantityBegin
    }

    /**
     * Stored without notify. Both values are passed to the price row on its next bind.
     */
    fun setPrice(priceStart: String, priceEnd: String){
        this.priceStart = priceStart
        this.priceEnd = priceEnd
    }
}
