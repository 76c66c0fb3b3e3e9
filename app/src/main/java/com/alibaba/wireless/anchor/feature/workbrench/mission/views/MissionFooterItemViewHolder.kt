/*
 * Binds the footer row's container and title view by id; MissionFooterItemView sets the title and
 * listens for clicks on itemView.
 */
package com.alibaba.wireless.anchor.feature.workbrench.mission.views

import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.alibaba.wireless.R
import com.alibaba.wireless.anchor.core.helper.KotlinEpoxyHolder

class MissionFooterItemViewHolder : KotlinEpoxyHolder() {
    val itemView : ConstraintLayout by bind(R.id.anchor_mission_body_footer_item_container)
    val title: TextView by bind(R.id.footer_title)
}
