package adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.wireless.R
import com.alibaba.wireless.aisearch.model.bean.AISearchPreferencePanelChoiceItemModel
import com.alibaba.wireless.aisearch.view.preference.viewholder.AISearchPreferenceBarItemViewHolder

/**
 * Tag chips of the expanded preference bar, one per scorer. A tap on a chip reports its item to
 * onItemClick.
 */
class ExpandListAdapter(
    private val onItemClick: (AISearchPreferencePanelChoiceItemModel) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var dataList: List<AISearchPreferencePanelChoiceItemModel> = emptyList()

    /** Shows a copy of the list, so later edits to the passed list do not reach the adapter. */
    fun updateData(list: List<AISearchPreferencePanelChoiceItemModel>) {
        dataList = ArrayList(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return AISearchPreferenceBarItemViewHolder(parent.context, R.layout.ai_search_preference_panel_tag_item, parent)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = dataList[position]
        if (holder is AISearchPreferenceBarItemViewHolder) {
            holder.updateSelection(item)
            holder.itemView.setOnClickListener { onItemClick(item) }
        }
    }

    override fun getItemCount(): Int {
        return dataList.size
    }
}
