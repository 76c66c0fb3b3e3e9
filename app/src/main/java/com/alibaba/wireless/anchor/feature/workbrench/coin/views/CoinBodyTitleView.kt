/*
 * Epoxy model for a section title row that shows an optional title and coin label, hiding each
 * with GONE when its string is null or empty. bind sets the row background and the title color
 * from isking, then fills the two text views.
 */
package com.alibaba.wireless.anchor.feature.workbrench.coin.views

import android.graphics.Color
import android.text.TextUtils
import android.view.View

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.alibaba.wireless.R
import com.alibaba.wireless.belrevia.Dog

import io.reactivex.disposables.CompositeDisposable

@EpoxyModelClass(layout = R.layout.anchor_workbrench_coin_body_title_view)
abstract class CoinBodyTitleView :
    EpoxyModelWithHolder<CoinBodyTitleViewHolder>() {

    companion object {
        init {
            Dog.watch(175, "com.alibaba.wireless:divine_live_anchor")
        }
    }

    @EpoxyAttribute
    var title: String? = null

    @EpoxyAttribute
    var coin: String? = null

    @EpoxyAttribute
    var backgroudcolor: String? = null

    @EpoxyAttribute
    var isking : Boolean = false


    private var compositeDisposable = CompositeDisposable()

    override fun bind(holder: CoinBodyTitleViewHolder) {
        super.bind(holder)
        // Only a non-empty value reaches Color.parseColor, so null never gets there; a string it
        // cannot parse makes it throw IllegalArgumentException.
        if (!TextUtils.isEmpty(backgroudcolor)){
            holder.itemView.setBackgroundColor(Color.parseColor(backgroudcolor!!))
        }

        // isking picks the warm background or plain white, and the title color follows the same
        // choice.
        if (isking){
            holder.itemView.setBackgroundColor(Color.parseColor("#FCF5E7"))
            holder.titleView.setTextColor(Color.parseColor("#9D9189"))
        } else {
            holder.itemView.setBackgroundColor(Color.WHITE)
            holder.titleView.setTextColor(Color.parseColor("#89919D"))
        }

        // Visibility comes from the same string that is then shown, so an empty title takes no
        // space in the layout.
        holder.titleView.visibility = if (TextUtils.isEmpty(title)) View.GONE else View.VISIBLE
        holder.titleView.text = title

        // The label follows the same rule with the coin string.
        holder.labelView.visibility =  if (TextUtils.isEmpty(coin)) View.GONE else View.VISIBLE
        holder.labelView.text = coin

    }
}
