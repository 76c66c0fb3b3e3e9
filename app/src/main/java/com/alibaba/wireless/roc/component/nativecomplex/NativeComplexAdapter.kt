/*
 * Supplies NativeComplexCommonCard views to a looping pager. Each item's cardType sets its view
 * type, CommonCardRegister turns that type into a card view, and onBindViewHolder parses the item
 * JSON into CommonCardData for the holder. setData pads the list at both ends so the pager can
 * wrap.
 */
package com.alibaba.wireless.roc.component.nativecomplex

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.wireless.roc.register.CommonCardRegister
import logging.AppLog
import logging.GlobalFlags

class NativeComplexAdapter(
    context: Context,
    private var models: JSONArray = JSONArray()
) :
    RecyclerView.Adapter<NativeComplexAdapter.NativeComplexViewHolder>() {

    private val mContext: Context = context

    override fun getItemCount(): Int {
        return models.size
    }

    /**
     * Data must not be empty, because first() and last() throw on an empty array. For example, [A,
     * B, C] becomes [C, A, B, C, A], which is five items.
     */
    fun setData(data: JSONArray) {
        data.isEmpty()
        models.clear()
        // the last item goes in front and the first item at the end so the pager can wrap around
        val list = data + listOf(data.first())
        val loopList = listOf(data.last()) + list
        models.addAll(loopList)
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        val data = models.getJSONObject(position)
        val cardType = data?.getString("cardType")
        return if (cardType.isNullOrEmpty()) {
            // Items with no cardType fall back to the adapter's default view type.
            super.getItemViewType(position)
        } else {
            // Equal cardType strings give equal view types, so RecyclerView can reuse holders
            // across items of the same card.
            cardType.hashCode()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NativeComplexViewHolder {
        val cardView = CommonCardRegister.getCard(viewType)
        // The card fills the whole page.
        cardView?.layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        val holder: NativeComplexViewHolder

        if (cardView != null) {
            holder = NativeComplexViewHolder(cardView)
        } else {
            // Debuggable builds crash on an unregistered type. Other builds log the problem and
            // use a plain common card, so the page still gets a view.
            if (GlobalFlags.isDebuggable()) {
                throw RuntimeException("card is null")
            }
            AppLog.errorText("NativeComplexComponent", "the card match to $viewType is null")
            holder = NativeComplexViewHolder(NativeComplexCommonCard<NativeComplexCommonCard.CommonCardData>(mContext))
        }
        return holder
    }

    override fun onBindViewHolder(holder: NativeComplexViewHolder, position: Int) {
        // The item is written back to JSON text and parsed into CommonCardData before binding.
        holder.bindData(
            JSON.parseObject(
                models[position].toString(),
                NativeComplexCommonCard.CommonCardData::class.java
            )
        )
    }

    class NativeComplexViewHolder(itemView: NativeComplexCommonCard<*>) :
        RecyclerView.ViewHolder(itemView) {

        private val mItemView = itemView

        fun bindData(data: NativeComplexCommonCard.CommonCardData?) {
            // A null payload leaves the view showing whatever it was last bound to.
            if (data == null) return
            mItemView.setData(data)
        }
    }
}
