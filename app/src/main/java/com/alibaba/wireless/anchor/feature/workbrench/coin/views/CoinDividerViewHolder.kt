/*
 * Holder for the divider row, exposing only its root layout, found by id, so CoinDividerView can
 * paint its background.
 */
package com.alibaba.wireless.anchor.feature.workbrench.coin.views

import androidx.constraintlayout.widget.ConstraintLayout

import com.alibaba.wireless.R
import com.alibaba.wireless.anchor.core.helper.KotlinEpoxyHolder
import com.alibaba.wireless.belrevia.Dog

class CoinDividerViewHolder : KotlinEpoxyHolder() {

    companion object {
        init {
            Dog.watch(175, "com.alibaba.wireless:divine_live_anchor")
        }
    }

    val itemView: ConstraintLayout by bind(R.id.id_anchor_workbrench_coin_item_divider_view)

}
