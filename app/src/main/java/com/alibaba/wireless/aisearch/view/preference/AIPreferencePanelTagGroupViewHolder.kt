/*
 * Binds one group of preference tags in a panel: its title, an optional description, and a tag
 * list whose clicks are recorded in a shared change map. bindTabGroup looks up the group's initial
 * items by tab name and group title. It hands those items and the map to a click listener attached
 * to a new adapter. The listener keeps, per group title, only the tags whose selection differs
 * from that initial state, so the map holds the net edits.
 */
package com.alibaba.wireless.aisearch.view.preference

import adapter.AIPreferenceTagAdapter
import adapter.BaseTagAdapter
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.wireless.R
import com.alibaba.wireless.aisearch.model.bean.AISearchPreferencePanelChoiceItemModel
import com.alibaba.wireless.aisearch.model.bean.AISearchPreferencePanelTabItemModel
import com.alibaba.wireless.newsearch.result.utils.ViewHolder
import com.alibaba.wireless.aisearch.view.preference.helper.AIPreferenceDataHelper
import utils.RecyclerViewUtils

class AIPreferencePanelTagGroupViewHolder(
    private val hostContext: Context,
    layoutId: Int,
    parent: ViewGroup,
) : ViewHolder(hostContext, layoutId, parent) {

    private val titleView = getView(R.id.ai_preference_panel_tag_group_title_tv) as TextView
    private val descriptionView = getView(R.id.ai_preference_panel_tag_group_title_description) as TextView
    private val tagListView = getView(R.id.ai_preference_panel_tag_group_rv) as AIPreferenceExpandTagListView


    fun bindTabGroup(
        tabItem: AISearchPreferencePanelTabItemModel,
        tabName: String,
        tagsChangeMap: MutableMap<String, MutableList<AISearchPreferencePanelChoiceItemModel>>
    ) {
        if (tabItem.showDescription) {
            descriptionView.visibility = View.VISIBLE
            descriptionView.text = tabItem.descriptionText
        } else {
            descriptionView.visibility = View.GONE
        }

        titleView.text = tabItem.title

        // default items of this group, compared against on click
        val aiPreferenceTabModels = AIPreferenceDataHelper.getInitialData()
        // With no matching tab or group this is null, and the listener then compares each clicked
        // tag against null.
        val defaultClick =
            aiPreferenceTabModels.orEmpty().firstOrNull { it.tabName == tabName }?.dataList?.firstOrNull { it.title == tabItem.title }?.itemList

        // normal exhibition
        val tabItemList = tabItem.itemList ?: run {
            tagListView.visibility = View.GONE
            return
        }
        if (tabItemList.isNotEmpty()) {
            tagListView.apply {
                RecyclerViewUtils.show(this)
                // A fresh listener and adapter are built on every bind, so a recycled holder never
                // keeps the previous group's click handling.
                val clickListener = TagClickListener(tabItem, tagsChangeMap, defaultClick)
                val tagAdapter: BaseTagAdapter = AIPreferenceTagAdapter(hostContext, tabItemList, clickListener)
                setAdapter(tagAdapter)
                tagAdapter.refresh()
            }
        } else {
            tagListView.visibility = View.GONE
        }
    }

    private class TagClickListener(
        private val tabItem: AISearchPreferencePanelTabItemModel,
        private val tagsChangeMap: MutableMap<String, MutableList<AISearchPreferencePanelChoiceItemModel>>,
        private val defaultList: List<AISearchPreferencePanelChoiceItemModel>?
    ) : PreferenceTagItemClick {
        override fun onTagItemClick(item: AISearchPreferencePanelChoiceItemModel, pos: Int) {
            val tabTitle = tabItem.title
            // Lists are keyed by group title, not tab name, so groups with equal titles in
            // different tabs share one list.
            val tagList = tagsChangeMap.getOrPut(tabTitle) { mutableListOf<AISearchPreferencePanelChoiceItemModel>() }
            // Matching on scorerText makes a repeat click on the same tag replace its earlier
            // entry instead of adding a second one.
            val index = tagList.indexOfFirst { it.scorerText == item.scorerText }
            if (index != -1) {
                tagList[index] = item
            } else {
                tagList.add(item)
            }
            // The default list is indexed by pos, which assumes the shown items keep the initial
            // order. For example, a tag at pos 2 that starts unselected is kept once selected; a
            // second click unselects it, that matches the default, and the entry is dropped again.
            val onClickList = defaultList?.get(pos)
            val isSameWithDefault = onClickList?.selected == item.selected
            if (isSameWithDefault) {
                // do remove the userClickItem
                tagList.remove(item)
            }
        }
    }
}
