/*
 * Epoxy model for a plain divider row whose only work is painting its background one of two
 * colors, chosen by isking, each time it is bound.
 */
package com.alibaba.wireless.anchor.feature.workbrench.coin.views

import android.graphics.Color

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.alibaba.wireless.R
import com.alibaba.wireless.belrevia.Dog

@EpoxyModelClass(layout = R.layout.anchor_workbrench_coin_item_divider_view)
abstract class CoinDividerView : EpoxyModelWithHolder<CoinDividerViewHolder>() {

    companion object {
        init {
            Dog.watch(175, "com.alibaba.wireless:divine_live_anchor")
        }
    }

    @EpoxyAttribute
    var isking : Boolean = false
    override fun bind(holder: CoinDividerViewHolder) {
        super.bind(holder)
        // Both branches set a color, so a recycled holder never keeps the previous row's color.
        if(isking) {
            holder.itemView.setBackgroundColor(Color.parseColor("#E5D8C1"))
        }else {
            holder.itemView.setBackgroundColor(Color.parseColor("#F7F8FA"))
        }

    }

}
