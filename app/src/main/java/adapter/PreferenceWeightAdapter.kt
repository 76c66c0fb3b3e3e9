package adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.wireless.R
import com.alibaba.wireless.aisearch.model.bean.AISearchPreferencePanelChoiceItemModel
import com.alibaba.wireless.aisearch.view.preference.viewholder.AISearchPreferencePanelSeekbarItemViewHolder

/**
 * One seek-bar row per weight item of a preference group. Every row records its edits in the one
 * weightsChangeList the panel passed in.
 */
class PreferenceWeightAdapter(
    private val items: List<AISearchPreferencePanelChoiceItemModel>,
    weightsChangeList: List<AISearchPreferencePanelChoiceItemModel>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // The panel hands its own mutable list through a read-only parameter; the rows write into it.
    private val weightsChangeList = weightsChangeList as MutableList<AISearchPreferencePanelChoiceItemModel>

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return AISearchPreferencePanelSeekbarItemViewHolder(parent.context, R.layout.ai_preference_panel_weight_item_view, parent)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is AISearchPreferencePanelSeekbarItemViewHolder) {
            holder.bindWeight(items[position], weightsChangeList)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
