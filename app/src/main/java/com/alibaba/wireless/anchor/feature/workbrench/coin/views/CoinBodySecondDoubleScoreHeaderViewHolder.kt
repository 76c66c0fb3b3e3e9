/*
 * Holder for the double-score header row; each view is looked up by id through KotlinEpoxyHolder's
 * bind delegate, so CoinBodySecondDoubleScoreHeaderView can set images, text color and animation
 * properties on them.
 */
package com.alibaba.wireless.anchor.feature.workbrench.coin.views

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.alibaba.wireless.R
import com.alibaba.wireless.anchor.core.helper.KotlinEpoxyHolder
import com.alibaba.wireless.belrevia.Dog

class CoinBodySecondDoubleScoreHeaderViewHolder : KotlinEpoxyHolder() {

    companion object {
        init {
            Dog.watch(175, "com.alibaba.wireless:divine_live_anchor")
        }
    }

    /**
     * Row root; the model paints its background and listens for its clicks.
     */
    val itemView: ConstraintLayout by bind(R.id.anchor_workbrench_coin_body_double_score_header_view)

    val doubleImage: ImageView by bind(R.id.item_double_tilp)

    val titleText: TextView by bind(R.id.item_title)


    val upImage: ImageView by bind(R.id.imageView4)

    val animateView: View by bind(R.id.animate_view)

    val bgImg: ImageView by bind(R.id.imageView2)

    val rightImage: ImageView by bind(R.id.right_go_img)
}
