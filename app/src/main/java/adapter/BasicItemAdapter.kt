package adapter

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.wireless.R
import com.alibaba.wireless.aisearch.model.bean.BasicItem
import com.alibaba.wireless.aisearch.view.summary.viewholder.AISearchScoreBaseItemViewHolder

/**
 * Rows of one basic-info section of the AI score summary, one item view per BasicItem.
 */
class BasicItemAdapter(private val itemList: List<BasicItem>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return AISearchScoreBaseItemViewHolder(parent.context, R.layout.ai_score_summary_v2_basic_info_item, parent)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is AISearchScoreBaseItemViewHolder) {
            holder.bindItem(itemList[position])
        }
    }

    override fun getItemCount(): Int {
        return itemList.size
    }
}
