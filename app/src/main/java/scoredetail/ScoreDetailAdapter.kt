package scoredetail

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.wireless.R
import com.alibaba.wireless.aisearch.model.SummaryScoreModel
import com.alibaba.wireless.aisearch.view.summary.header.viewholder.AISearchSummaryViewHolder

/**
 * The score rows of an AI search summary, all of the one view type given; each row is bound
 * through AISearchSummaryViewHolder. It starts empty and shows the rows last given to updateData.
 */
class ScoreDetailAdapter(private val viewType: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var dataList: List<SummaryScoreModel> = emptyList()

    override fun getItemViewType(position: Int): Int = viewType

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        AISearchSummaryViewHolder(parent.context, R.layout.ai_score_summary_v2_item, parent)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is AISearchSummaryViewHolder) {
            holder.bindSummary(dataList[position])
        }
    }

    override fun getItemCount(): Int = dataList.size

    /** Shows a copy of the given rows, so later changes to the caller's list do not reach it. */
    fun updateData(list: List<SummaryScoreModel>) {
        dataList = list.toList()
        notifyDataSetChanged()
    }
}
