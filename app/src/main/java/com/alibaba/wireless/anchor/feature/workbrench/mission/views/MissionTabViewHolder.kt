/*
 * Exposes the four views of the mission tab layout, each resolved by id through the `bind`
 * delegate from `KotlinEpoxyHolder`, for `MissionTabItem` to style and observe.
 */
package com.alibaba.wireless.anchor.feature.workbrench.mission.views

import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.wireless.R
import com.alibaba.wireless.anchor.core.helper.KotlinEpoxyHolder

class MissionTabViewHolder : KotlinEpoxyHolder() {

    val itemView: ConstraintLayout by bind(R.id.anchor_mission_tab_view_container)

    val bgView: FrameLayout by bind(R.id.background_view)

    val iconImage: ImageView by bind(R.id.icon_image)

    val currentIcon: ImageView by bind(R.id.current_icon)

}
