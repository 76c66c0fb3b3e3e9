/*
 * Builds the body of one preference tab. Each entry of dataList becomes either a group of tag
 * choices or a group of weight sliders, chosen by the entry's type string. Before binding, the
 * first entry may be given the tab's description text. The tagsChangeListMap and weightsChangeList
 * are passed unchanged to every bound holder, so all groups in the tab work on the same
 * collections the caller supplied. As in the other adapters, each method first checks
 * InstrumentAPI.support for its id and, if that is true, lets surgeonFlag run it instead.
 */
package com.alibaba.wireless.aisearch.view.preference.adapter

import android.text.TextUtils
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.R
import com.alibaba.wireless.aisearch.model.bean.AISearchPreferencePanelChoiceItemModel
import com.alibaba.wireless.aisearch.model.bean.AISearchPreferencePanelTabItemModel
import com.alibaba.wireless.aisearch.view.preference.AIPreferencePanelSeekbarGroupViewHolder
import com.alibaba.wireless.aisearch.view.preference.AIPreferencePanelTagGroupViewHolder
import com.alibaba.wireless.newsearch.result.utils.ViewHolder

/**
 * dataList is read by position, and its first item is written to by updateDescription. The adapter
 * has no method to replace the list, so the row count follows whatever the caller keeps in that
 * same list object.
 */
class AIPreferencePanelRvAdapter(
        private val tabName: String,
        private val description: String,
        private val dataList: MutableList<AISearchPreferencePanelTabItemModel>,
        private var tagsChangeListMap: MutableMap<String, MutableList<AISearchPreferencePanelChoiceItemModel>>,
        private var weightsChangeList: MutableList<AISearchPreferencePanelChoiceItemModel>)
    : RecyclerView.Adapter<ViewHolder>() {

    companion object {
        // Hotfix dispatch hook, set at runtime
        @Transient
        private var surgeonFlag: ISurgeon? = null
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        if (InstrumentAPI.support(surgeonFlag, "1")) {
            return surgeonFlag!!.`surgeon$dispatch`("1", arrayOf(this, parent!!, java.lang.Integer.valueOf(viewType))) as ViewHolder
        }
        // viewType comes from getItemViewType: 0 gives a tag group and 1 a slider group. Any other
        // value also falls back to a tag group, matching the fallback in getItemViewType.
        return when (viewType) {
            0 -> AIPreferencePanelTagGroupViewHolder(parent.context, R.layout.ai_preference_panel_tag_group_view, parent)
            1 -> AIPreferencePanelSeekbarGroupViewHolder(parent.context, R.layout.ai_preference_panel_weight_group_view, parent)
            else -> AIPreferencePanelTagGroupViewHolder(parent.context, R.layout.ai_preference_panel_tag_group_view, parent)
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (InstrumentAPI.support(surgeonFlag, "2")) {
            surgeonFlag!!.`surgeon$dispatch`("2", arrayOf(this, holder, java.lang.Integer.valueOf(position)))
            return
        }
        when (holder) {
            is AIPreferencePanelTagGroupViewHolder -> {
                // This runs before bindTabGroup so the holder already sees the description fields on
                // the model.
                updateDescription(position)
                holder.bindTabGroup(dataList[position], tabName, tagsChangeListMap)
            }
            is AIPreferencePanelSeekbarGroupViewHolder -> {
                updateDescription(position)
                // The slider group gets the whole tab model plus the shared weightsChangeList,
                // while tag groups get the tab name and the shared map instead.
                holder.bindGroupModel(dataList[position], weightsChangeList)
            }
        }
    }

    /**
     * Only position 0 combined with a non-empty description changes the model. For example,
     * position 0 with any description text sets showDescription to true and copies the text into
     * descriptionText, while position 2 or an empty description leaves the model untouched. The
     * flags are written into the model and never cleared here, so they stay set on later binds.
     */
    private fun updateDescription(position: Int) {
        if (InstrumentAPI.support(surgeonFlag, "3")) {
            surgeonFlag!!.`surgeon$dispatch`("3", arrayOf(this, java.lang.Integer.valueOf(position)))
            return
        }
        if (position == 0 && !TextUtils.isEmpty(description)) {
            dataList[position].showDescription = true
            dataList[position].descriptionText = description
        }
    }

    override fun getItemCount(): Int {
        if (InstrumentAPI.support(surgeonFlag, "4")) {
            return surgeonFlag!!.`surgeon$dispatch`("4", arrayOf(this)) as Int
        }
        return dataList.size
    }

    override fun getItemViewType(position: Int): Int {
        if (InstrumentAPI.support(surgeonFlag, "5")) {
            return surgeonFlag!!.`surgeon$dispatch`("5", arrayOf(this, java.lang.Integer.valueOf(position))) as Int
        }
        // Types are compared as exact strings: "tagChoice" gives 0, "weightConfig" gives 1, and
        // anything else gives 0, so unknown groups are drawn as tag groups.
        return if (dataList[position].type == "tagChoice") {
            0
        } else if (dataList[position].type == "weightConfig") 1 else 0
    }
}
