/*
 * Holder for one coin tab. Through KotlinEpoxyHolder's bind delegate it looks up the tab's root,
 * title, background, animated score text, striped progress bar and double-score badge by ID, and
 * CoinTabView.bind then styles each of them.
 */
package com.alibaba.wireless.anchor.feature.workbrench.coin.views

import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.alibaba.wireless.R
import com.alibaba.wireless.anchor.core.helper.KotlinEpoxyHolder
import com.alibaba.wireless.anchor.publish.component.ordering.view.StripeProgressBar

class CoinTabViewHolder : KotlinEpoxyHolder() {
    val itemView by bind<ConstraintLayout>(R.id.id_anchor_workbrench_coin_tab_view)
    val titleView by bind<TextView>(R.id.item_title)
    val bgView by bind<ImageView>(R.id.item_bg)
    val coinView by bind<CustomAnimScoreTextView>(R.id.item_coin)
    val progressbarView by bind<StripeProgressBar>(R.id.item_progressbar)
    val cardDoubleScore by bind<ImageView>(R.id.item_double_score)
}
