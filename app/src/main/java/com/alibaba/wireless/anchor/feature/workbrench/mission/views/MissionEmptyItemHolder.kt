/*
 * Binds the empty-state row's container and its text view by id; MissionEmptyItem writes the
 * no-data message into nodatatext.
 */
package com.alibaba.wireless.anchor.feature.workbrench.mission.views

import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.alibaba.wireless.R
import com.alibaba.wireless.anchor.core.helper.KotlinEpoxyHolder

class MissionEmptyItemHolder : KotlinEpoxyHolder() {
    val itemView : ConstraintLayout by bind(R.id.anchor_mission_empty_item_container)
    val nodatatext: TextView by bind(R.id.nodata_text)


}
