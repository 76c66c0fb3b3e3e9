package adapter

import android.text.TextUtils
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.wireless.R
import com.alibaba.wireless.aisearch.model.bean.AISearchPreferencePanelChoiceItemModel
import com.alibaba.wireless.aisearch.model.bean.AISearchPreferencePanelTabItemModel
import com.alibaba.wireless.aisearch.view.preference.viewholder.AISearchPreferencePanelSeekbarGroupViewHolder
import com.alibaba.wireless.aisearch.view.preference.viewholder.AISearchPreferencePanelTagGroupViewHolder

/**
 * One row per group of a preference tab: "weightConfig" groups as seek bars, every other type as
 * tags. All rows record their edits in the two change collections the panel passed in, and only
 * the first row carries the tab's description.
 */
class PreferenceTabListAdapter(
    private val tabName: String,
    private val description: String,
    private val dataList: List<AISearchPreferencePanelTabItemModel>,
    private val tagsChangeListMap: MutableMap<String, MutableList<AISearchPreferencePanelChoiceItemModel>>,
    private val weightsChangeList: MutableList<AISearchPreferencePanelChoiceItemModel>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val VIEW_TYPE_TAG = 0
        private const val VIEW_TYPE_WEIGHT = 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == VIEW_TYPE_WEIGHT) {
            AISearchPreferencePanelSeekbarGroupViewHolder(parent.context, R.layout.ai_preference_panel_weight_group_view, parent)
        } else {
            AISearchPreferencePanelTagGroupViewHolder(parent.context, R.layout.ai_preference_panel_tag_group_view, parent)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val model = dataList[position]
        if (position == 0 && !TextUtils.isEmpty(description)) {
            model.showDescription = true
            model.descriptionText = description
        }
        when (holder) {
            is AISearchPreferencePanelTagGroupViewHolder -> holder.bindTagGroup(model, tabName, tagsChangeListMap)
            is AISearchPreferencePanelSeekbarGroupViewHolder -> holder.bindGroup(model, weightsChangeList)
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (dataList[position].type == "weightConfig") VIEW_TYPE_WEIGHT else VIEW_TYPE_TAG
    }

    override fun getItemCount(): Int {
        return dataList.size
    }
}
