package adapter

import adapters.TagViewHolder
import android.content.Context
import android.view.ViewGroup
import com.alibaba.wireless.aisearch.model.bean.AISearchPreferencePanelChoiceItemModel
import com.alibaba.wireless.aisearch.view.preference.AIPreferenceTagItemView
import com.alibaba.wireless.aisearch.view.preference.PreferenceTagItemClick

/**
 * Tags of one preference group. A tap flips the tag's selection ("true"/"false"), shows the
 * scorer text as its title and reports the tag, already changed, to onItemClick.
 */
class AIPreferenceTagAdapter(
    private val context: Context,
    private val items: List<AISearchPreferencePanelChoiceItemModel>,
    private val onItemClick: PreferenceTagItemClick
) : BaseTagAdapter() {

    private class TagHolder(val tagView: AIPreferenceTagItemView) : TagViewHolder(tagView)

    override fun onCreateViewHolder(parent: ViewGroup): TagViewHolder {
        val tagView = AIPreferenceTagItemView(context)
        tagView.layoutParams = ViewGroup.MarginLayoutParams(
            ViewGroup.MarginLayoutParams.WRAP_CONTENT,
            ViewGroup.MarginLayoutParams.WRAP_CONTENT
        )
        return TagHolder(tagView)
    }

    override fun onBindViewHolder(holder: TagViewHolder, position: Int) {
        val item = items[position]
        (holder as TagHolder).tagView.updateData(item)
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
}
