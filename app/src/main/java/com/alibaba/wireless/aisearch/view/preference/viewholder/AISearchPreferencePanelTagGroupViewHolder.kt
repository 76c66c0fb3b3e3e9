/*
 * Binds one tag group of the preference panel: an optional description, a title and a list of tags
 * whose clicks record choices. bindTagGroup finds the cached selections for this tab and group
 * title, then hands them to a TagItemClickListener together with the shared mChoiceItemMap. Clicks
 * write into that map under the group title, and the listener keeps an entry only while its
 * selected state differs from the cached one.
 */
package com.alibaba.wireless.aisearch.view.preference.viewholder

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.alibaba.wireless.R
import com.alibaba.wireless.aisearch.model.bean.AISearchPreferencePanelChoiceItemModel
import com.alibaba.wireless.aisearch.model.bean.AISearchPreferencePanelTabItemModel
import com.alibaba.wireless.aisearch.utils.AISearchPreferenceTabCache
import com.alibaba.wireless.aisearch.view.preference.AISearchPreferenceExpandTagListView
import com.alibaba.wireless.aisearch.view.preference.AISearchPreferencePanelItemClick
import com.alibaba.wireless.newsearch.result.utils.ViewHolder

import viewutils.prepareForBind

import adapter.TagChoiceAdapter

class AISearchPreferencePanelTagGroupViewHolder(internal val context: Context, layout: Int, parent: ViewGroup)
    : ViewHolder(context, layout, parent) {

    private val descriptionView = getView(R.id.ai_preference_panel_tag_group_title_description) as TextView
    private val titleView = getView(R.id.ai_preference_panel_tag_group_title_tv) as TextView
    private val tagListView =
        getView(R.id.ai_preference_panel_tag_group_rv) as AISearchPreferenceExpandTagListView

    fun bindTagGroup(tagGroupModel: AISearchPreferencePanelTabItemModel,
                     mTabName: String,
                     mChoiceItemMap: MutableMap<String, MutableList<AISearchPreferencePanelChoiceItemModel>>) {
        // The description is shown when the group has one and hidden otherwise, so a recycled
        // holder does not keep showing the previous text.
        if (tagGroupModel.showDescription) {
            descriptionView.visibility = View.VISIBLE
            descriptionView.text = tagGroupModel.descriptionText
        } else {
            descriptionView.visibility = View.GONE
        }
        titleView.text = tagGroupModel.title
        // A null cache counts as an empty list, so cacheSelectedList stays null and nothing is
        // treated as previously selected.
        val cacheTabList = AISearchPreferenceTabCache.getTabList()?: ArrayList()
        var cacheSelectedList: List<AISearchPreferencePanelChoiceItemModel>? = null
        // The cached tab is matched by tab name and the group by title, so groups with equal
        // titles in one tab share the first match.
        val cacheTab = cacheTabList.find { it.tabName == mTabName }
        cacheTab?.dataList?.let { list ->
            cacheSelectedList = list.find { it.title ==  tagGroupModel.title}?.itemList
        }
        tagGroupModel.itemList.orEmpty().let { itemList ->
            if (itemList.isNotEmpty()) {
                // The list view is reset before a new adapter is attached. An empty or null
                // itemList hides it, so the old tags are not shown.
                tagListView.prepareForBind()
                val tagChoiceAdapter = TagChoiceAdapter(context, itemList, TagItemClickListener(tagGroupModel,
                    mChoiceItemMap, cacheSelectedList))
                tagListView.setAdapter(tagChoiceAdapter)
                tagChoiceAdapter.refresh()
            } else {
                tagListView.visibility = View.GONE
            }
        }
    }

    internal class TagItemClickListener(private val tagGroupModel: AISearchPreferencePanelTabItemModel,
                                        private val mChoiceItemMap: MutableMap<String, MutableList<AISearchPreferencePanelChoiceItemModel>>,
                                        private val cacheSelectedList: List<AISearchPreferencePanelChoiceItemModel>?): AISearchPreferencePanelItemClick {
        override fun onTagItemClick(item: AISearchPreferencePanelChoiceItemModel, position: Int) {
            val groupTitle = tagGroupModel.title
            // Each group title gets its own list on first click, and later clicks in the same
            // group reuse it.
            val groupSelectedList = mChoiceItemMap.getOrPut(groupTitle) { mutableListOf() }
            // Entries are keyed by scorerText, so a second click on the same tag replaces its
            // earlier record instead of adding a duplicate.
            val index = groupSelectedList.indexOfFirst { it.scorerText == item.scorerText }
            if (index != -1) {
                groupSelectedList[index] = item
            } else {
                // 新元素，添加至列表
                groupSelectedList.add(item)
            }
            // 与缓存中的选中状态相同时，无需记录变更
            val itemSelected = cacheSelectedList?.getOrNull(position)?.selected
            // For example, a tag cached as unselected and clicked to selected stays recorded.
            // Clicked back to unselected, it matches the cache and is removed.
            if (itemSelected == item.selected) {
                groupSelectedList.remove(item)
            }
        }

    }
}
