package adapter

import android.content.Context
import android.view.ViewGroup
import com.alibaba.wireless.aisearch.model.bean.AISearchPreferencePanelChoiceItemModel
import com.alibaba.wireless.aisearch.view.preference.AISearchPreferencePanelItemClick
import com.alibaba.wireless.aisearch.view.preference.AISearchPreferenceTagItemView
import tagadapter.ChoiceAdapterBase
import tagadapter.TagViewHolder

/**
 * Tags of one preference group. A tap flips the tag's selection ("true"/"false"), shows the
 * scorer text as its title and reports the tag, already changed, to onItemClick.
 */
class TagChoiceAdapter(
    private val context: Context,
    private val items: List<AISearchPreferencePanelChoiceItemModel>,
    private val onItemClick: AISearchPreferencePanelItemClick
) : ChoiceAdapterBase<TagViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup): TagViewHolder {
        val tagView = AISearchPreferenceTagItemView(context)
        tagView.layoutParams = ViewGroup.MarginLayoutParams(
            ViewGroup.MarginLayoutParams.WRAP_CONTENT,
            ViewGroup.MarginLayoutParams.WRAP_CONTENT
        )
        return TagViewHolder(tagView)
    }

    override fun onBindViewHolder(holder: TagViewHolder, position: Int) {
        val item = items[position]
        holder.itemView.updateData(item)
        holder.itemView.setOnClickListener {
            item.selected = if (item.selected == "true") "false" else "true"
            notifyItemChanged(position)
            item.title = item.scorerText
            onItemClick.onTagItemClick(item, position)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /** Rebuilds every tag from the items. */
    fun refresh() {
        notifyDataSetChanged()
    }
}
