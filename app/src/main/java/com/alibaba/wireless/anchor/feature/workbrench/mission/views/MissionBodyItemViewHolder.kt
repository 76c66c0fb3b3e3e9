/*
 * Holds the views of one mission body row for an Epoxy model. Each property is delegated to bind
 * with a view id from the row's layout, so a model reads and writes these views through the holder
 * instead of looking them up itself. The views fall into a header frame and the row container; a
 * left block with score texts, title, description, button and striped progress; a flow-task text;
 * and a rank block with its dividers and card titles.
 */
package com.alibaba.wireless.anchor.feature.workbrench.mission.views

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.alibaba.wireless.R
import com.alibaba.wireless.anchor.core.helper.KotlinEpoxyHolder
import com.alibaba.wireless.anchor.publish.component.ordering.view.StripeProgressBar

class MissionBodyItemViewHolder : KotlinEpoxyHolder() {


    val missionHeader: FrameLayout by bind(R.id.mission_header2)
    val itemView: ConstraintLayout by bind(R.id.anchor_mission_body_item_container)


    val leftContainer: FrameLayout by bind(R.id.left_container)
    val scoreBgView: ConstraintLayout by bind(R.id.socre_bg_container)
    val scoreText: TextView by bind(R.id.score_text)
    val subSocreText: TextView by bind(R.id.subscore_text)
    val title: TextView by bind(R.id.title)
    val desc: TextView by bind(R.id.desc)
    val itemBtn: TextView by bind(R.id.item_btn)
    val progressBarContainer: LinearLayout by bind(R.id.progress_bar_container)
    val progressBar: StripeProgressBar by bind(R.id.item_progressbar)
    val percentage: TextView by bind(R.id.percentage)
    val finishedText: TextView by bind(R.id.finished_text)

    val flowTaskText: TextView by bind(R.id.flow_task_text)

    val rankContainer: ConstraintLayout by bind(R.id.rank_container)
    val rankText: TextView by bind(R.id.rank_text)
    val divider: View by bind(R.id.item_divider)
    val downDivider: View by bind(R.id.rank_down_divider)
    val upDivider: View by bind(R.id.rank_up_divider)
    val cardTitle: TextView by bind(R.id.card_title)
    val taskTypeBgContainer: ConstraintLayout by bind(R.id.tasktype_bg_container)
    val taskTypeLeftCardTitle: TextView by bind(R.id.task_left_card_title)
}
