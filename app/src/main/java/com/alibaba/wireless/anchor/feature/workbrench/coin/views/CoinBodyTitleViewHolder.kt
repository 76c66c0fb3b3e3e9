/*
 * Holder for the section title row, giving CoinBodyTitleView the row root, title and label views,
 * each found by id through KotlinEpoxyHolder's bind delegate.
 */
package com.alibaba.wireless.anchor.feature.workbrench.coin.views

import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.alibaba.wireless.R
import com.alibaba.wireless.anchor.core.helper.KotlinEpoxyHolder
import com.alibaba.wireless.belrevia.Dog

class CoinBodyTitleViewHolder : KotlinEpoxyHolder() {

    companion object {
        init {
            Dog.watch(175, "com.alibaba.wireless:divine_live_anchor")
        }
    }

    val itemView: ConstraintLayout by bind(R.id.id_anchor_workbrench_coin_body_title_view)

    val titleView: TextView by bind(R.id.item_title)

    /**
     * Shows the coin string set by the model.
     */
    val labelView: TextView by bind(R.id.item_label)

}
