/*
 * Binds a group of weight sliders: it sets a title and an optional description, and fills a nested
 * RecyclerView with one seekbar item for each choice. The same weightsChangeList goes to every
 * item adapter, so slider edits from all groups bound with it collect in one list owned by the
 * caller. Each bind makes a new adapter and layout manager, so nothing from an earlier group is
 * carried over in the RecyclerView.
 */
package com.alibaba.wireless.aisearch.view.preference

import com.alibaba.wireless.aisearch.view.preference.adapter.AIPreferenceSeekbarItemAdapter
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.wireless.R
import com.alibaba.wireless.aisearch.model.bean.AISearchPreferencePanelChoiceItemModel
import com.alibaba.wireless.aisearch.model.bean.AISearchPreferencePanelTabItemModel
import com.alibaba.wireless.newsearch.result.utils.ViewHolder
import utils.RecyclerViewUtils

class AIPreferencePanelSeekbarGroupViewHolder(
    context: Context,
    layoutId: Int,
    parent: ViewGroup
) : ViewHolder(context, layoutId, parent) {

    val descriptionView = getView(
        R.id.ai_preference_panel_weight_group_title_description
    ) as TextView
    val titleView = getView(
        R.id.ai_preference_panel_weight_group_title_tv
    ) as TextView
    val recyclerView = getView(
        R.id.ai_preference_panel_weight_group_rv
    ) as RecyclerView

    fun bindGroupModel(
        itemModel: AISearchPreferencePanelTabItemModel,
        weightsChangeList: MutableList<AISearchPreferencePanelChoiceItemModel>
    ) {
        // The description is shown when requested and hidden otherwise, so a reused holder does
        // not keep an earlier description shown.
        if (itemModel.showDescription) {
            descriptionView.visibility = View.VISIBLE
            descriptionView.text = itemModel.descriptionText
        } else {
            descriptionView.visibility = View.GONE
        }
        titleView.text = itemModel.title

        // A null or empty list hides the RecyclerView, so a previous group's items are not shown.
        val data = itemModel.itemList
        if (data.isNullOrEmpty()) {
            RecyclerViewUtils.hide(recyclerView)
        } else {
            RecyclerViewUtils.show(recyclerView)
            // The model's list is cast to MutableList and handed to the adapter as its data.
            // weightsChangeList is passed through unchanged, so each item writes its edits into
            // the caller's list.
            RecyclerViewUtils.setup(recyclerView, AIPreferenceSeekbarItemAdapter(data as MutableList<AISearchPreferencePanelChoiceItemModel>, weightsChangeList), LinearLayoutManager(recyclerView.context))
        }
    }

}
