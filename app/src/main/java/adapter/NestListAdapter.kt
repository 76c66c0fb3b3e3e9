package adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.wireless.R
import com.alibaba.wireless.aisearch.model.bean.AISearchSortBean
import com.alibaba.wireless.aisearch.view.sortbar.AISearchNestListView

/**
 * Items of the AI search sort bar: AISearchSortBean entries as text chips and a JSONObject entry
 * as the high-score chip. Each item view carries its item as tag and sends clicks to the bar.
 */
class NestListAdapter(private val onClickListener: View.OnClickListener) :
    AISearchNestListView.NestAdapter<NestListAdapter.ItemHolder>() {

    class ItemHolder(itemView: View) : AISearchNestListView.NestViewHolder(itemView)

    private var data: List<Any> = emptyList()

    /** Keeps a copy of the list and rebuilds every item. */
    fun setData(data: List<Any>) {
        this.data = data.toList()
        notifyDataChanged()
    }

    /** Rebuilds every item, for changes made to the items in place. */
    fun refresh() {
        notifyDataChanged()
    }

    override fun getCount(): Int = data.size

    override fun getItemViewType(position: Int): Int =
        if (data[position] is AISearchSortBean) SORT_ITEM else HIGH_SCORE_ITEM

    override fun onCreateItemViewHolder(viewType: Int, parent: ViewGroup): AISearchNestListView.NestViewHolder {
        val layout = if (viewType == SORT_ITEM) R.layout.ai_sort_bar_normal else R.layout.ai_sort_bar_high_score
        return ItemHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false))
    }

    override fun onBindItemViewHolder(holder: ItemHolder, position: Int) {
        val item = data[position]
        if (item is AISearchSortBean) {
            val title = holder.itemView.findViewById<TextView>(R.id.tv_ai_sort_title)
            if (title != null) {
                if (item.title != null) {
                    title.text = item.title
                }
                title.setTextColor(Color.parseColor(if (item.selected) "#FF5B00" else "#99000000"))
            }
        } else if (item is com.alibaba.fastjson.JSONObject) {
            holder.itemView.isSelected = item.getBoolean("selected") == true
        }
        holder.itemView.tag = item
        holder.itemView.setOnClickListener(onClickListener)
    }

    /** Spacers share the width left over by the items equally. */
    override fun createSeparatorView(parent: ViewGroup): View {
        val view = View(parent.context)
        view.layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
        return view
    }

    companion object {
        private const val SORT_ITEM = 0
        private const val HIGH_SCORE_ITEM = 1
    }
}
