/*
 * Lists preference groups in a RecyclerView and picks one of three holders from each group's type
 * string: price range, user-defined entry, or plain options. resetData replaces the groups
 * together with the per-group child selection flags, the custom text and the price bounds, then
 * redraws every row. The click and change callbacks given at construction are passed down to each
 * holder on bind. setCustom and setPrice only store the new values, which show up the next time a
 * row is bound.
 */
package com.alibaba.wireless.aisearch.view.cot.preferences

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.wireless.R
import com.alibaba.wireless.aisearch.model.AIPreferenceTitleBean
import com.alibaba.wireless.newsearch.result.utils.ViewHolder

class AIMorePreferenceAdapter constructor(
    var mListData: ArrayList<AIPreferenceTitleBean> = ArrayList(),
    var childClick: OnPreferenceChildClick,
    var customChange: OnPreferencCustomChange,
    var priceChange: OnPreferencePriceChange
) : RecyclerView.Adapter<ViewHolder>() {

    /**
     * Plain option groups use 0, the fallback for any type other than price and userDefine.
     */
    private var VIEW_TYPE_ITEM = 0
    private var custom: String = ""
    private var priceStart: String = ""
    private var priceEnd: String = ""
    private val VIEW_TYPE_CUSTOM = 1
    private val VIEW_TYPE_PRICE = 2
    /**
     * Parallel to mListData: entry i holds the selection flags for the children of group i.
     */
    private var childStateList: ArrayList<ArrayList<Boolean>> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val child: ViewHolder = if (viewType == VIEW_TYPE_CUSTOM) {
            AIMorePreferenceCustomeViewHolder(parent.context, parent, R.layout.ai_more_preference_custom)
        } else {
            if (viewType == VIEW_TYPE_PRICE) {
                AIMorePreferencePriceViewHolder(parent.context, parent, R.layout.ai_more_preference_price)
            } else {
                AIMorePreferenceOptionsViewHolder(parent.context, parent, R.layout.ai_more_preference_options)
            }
        }
        return child
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val item = mListData[position]
        // A position with no state entry is not bound at all, so a recycled holder keeps its old
        // content; this also prevents an index error when the state list is shorter than the data.
        if (position < childStateList.size) {
            if (viewHolder is AIMorePreferenceOptionsViewHolder) {
                viewHolder.updateData(item, childStateList[position], childClick)
            } else if (viewHolder is AIMorePreferenceCustomeViewHolder) {
                viewHolder.updateData(item, childStateList[position], custom, customChange, childClick)
            } else if (viewHolder is AIMorePreferencePriceViewHolder) {
                // The price holder takes the stored bounds instead of child flags, but the guard
                // above still requires a state entry at its position.
                viewHolder.updateData(priceStart, priceEnd, item, priceChange)
            }
        }
    }

    override fun getItemCount(): Int {
        return mListData.size
    }

    override fun getItemViewType(position: Int): Int {
        val item = mListData[position]
        //价格 排版
        if ("price" == item.type) {
            return VIEW_TYPE_PRICE
        }

        //自定义排版
        if ("userDefine" == item.type) {
            return VIEW_TYPE_CUSTOM
        }

        return VIEW_TYPE_ITEM
    }

    fun resetData(data: ArrayList<AIPreferenceTitleBean>?, childStateList: ArrayList<ArrayList<Boolean>>, custom: String, priceStart: String, priceEnd: String) {
        this.custom = custom
        this.priceStart = priceStart
        this.priceEnd = priceEnd
        // The caller's list is kept by reference, so the caller's later changes to it appear at
        // the next bind.
        this.childStateList = childStateList
        // Clearing first means that null or empty data leaves zero rows rather than the old ones.
        mListData.clear()
        if (!data.isNullOrEmpty()) {
            mListData.addAll(data)
        }
        this.notifyDataSetChanged()
    }

    fun setCustom(custom: String) {
        this.custom = custom
    }

    fun setPrice(priceStart: String, priceEnd: String) {
        this.priceStart = priceStart
        this.priceEnd = priceEnd
    }
}
