/*
 * Binds one weight group of the preference panel: a title, an optional description and a list of
 * weight rows. bindGroup shows or hides the description and sets the title. It then either hides
 * the list or gives it a new PreferenceWeightAdapter built from the group's items and the caller's
 * weightsChangeList. Each bind replaces the adapter and layout manager, so nothing from an earlier
 * group is reused.
 */
package com.alibaba.wireless.aisearch.view.preference.viewholder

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

import extensions.ViewExtensions

import adapter.PreferenceWeightAdapter

class AISearchPreferencePanelSeekbarGroupViewHolder(
    context: Context, layoutRes: Int, parent: ViewGroup
) : ViewHolder(context, layoutRes, parent) {
    val descriptionTv =
        getView(R.id.ai_preference_panel_weight_group_title_description) as TextView
    val titleTv = getView(R.id.ai_preference_panel_weight_group_title_tv) as TextView
    val recyclerView = getView(R.id.ai_preference_panel_weight_group_rv) as RecyclerView

    /**
     * weightsChangeList goes to the adapter unchanged; this method itself neither reads nor writes
     * it.
     */
    fun bindGroup(itemModel: AISearchPreferencePanelTabItemModel, weightsChangeList: List<AISearchPreferencePanelChoiceItemModel>) {
        // When showDescription is false the description is hidden, so a recycled holder does not
        // keep showing a description from an earlier bind.
        if (itemModel.showDescription) {
            descriptionTv.visibility = View.VISIBLE
            descriptionTv.text = itemModel.descriptionText
        } else {
            descriptionTv.visibility = View.GONE
        }
        titleTv.text = itemModel.title
        // No item list counts as empty, so the rows of an earlier bind are hidden
        with(itemModel.itemList.orEmpty()) {
            if (isNotEmpty()) {
                ViewExtensions.show(recyclerView)
                // A fresh adapter and LinearLayoutManager are built on every bind, even when the
                // previous group had the same items.
                ViewExtensions.setup(
                    recyclerView,
                    PreferenceWeightAdapter(this, weightsChangeList),
                    LinearLayoutManager(recyclerView.context)
                )
            } else {
                ViewExtensions.hide(recyclerView)
            }
        }
    }
}
