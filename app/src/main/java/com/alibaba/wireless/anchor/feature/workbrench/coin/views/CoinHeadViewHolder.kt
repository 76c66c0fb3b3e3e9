/*
 * Holder for a coin header item that binds its root layout, title, label and arrow views by ID
 * through KotlinEpoxyHolder's bind delegate.
 */
package com.alibaba.wireless.anchor.feature.workbrench.coin.views

import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.alibaba.wireless.R
import com.alibaba.wireless.anchor.core.helper.KotlinEpoxyHolder

class CoinHeadViewHolder : KotlinEpoxyHolder() {
    val itemView by bind<ConstraintLayout>(R.id.id_anchor_workbrench_coin_item_head_view)
    val titleView by bind<TextView>(R.id.item_title)
    val labelView by bind<TextView>(R.id.item_label)
    val arrowView by bind<ImageView>(R.id.item_arrow)
}
