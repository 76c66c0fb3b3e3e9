/*
 * Looks up the footer row's five child views by resource id through KotlinEpoxyHolder's bind
 * delegate, and CoinBodyBottomView styles them and attaches its click stream to itemView.
 */
package com.alibaba.wireless.anchor.feature.workbrench.coin.views

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.alibaba.wireless.R
import com.alibaba.wireless.anchor.core.helper.KotlinEpoxyHolder

class CoinBodyBottomViewHolder : KotlinEpoxyHolder() {
    val itemView : ConstraintLayout by bind(R.id.id_anchor_workbrench_coin_body_bottom_view)
    val childBgView : ConstraintLayout by bind(R.id.child_view_bg)
    val titleView : TextView by bind(R.id.item_title)
    val arrowView : ImageView by bind(R.id.item_arrow)
    val dividerView : View by bind(R.id.item_divider)
}
