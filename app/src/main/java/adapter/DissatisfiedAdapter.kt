package adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.wireless.R
import com.alibaba.wireless.aisearch.model.AiDissatisfiedBean
import com.alibaba.wireless.aisearch.model.AiDissatisfiedOutBean
import com.alibaba.wireless.aisearch.view.dissatisfied.AIDissatisfiedCustomViewHolder
import com.alibaba.wireless.aisearch.view.dissatisfied.AIDissatisfiedViewHolder

/**
 * Rows of the "not satisfied" dialog: one row per option group, then one free-text row, which is
 * there even when there are no groups. A tapped option goes to childClick; the free text, trimmed,
 * goes to customChange on every edit.
 */
class DissatisfiedAdapter(
    private val childClick: (AiDissatisfiedBean) -> Unit,
    private val customChange: (String) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val VIEW_TYPE_ITEM = 0
        private const val VIEW_TYPE_EDIT_TEXT = 1
    }

    private val items = ArrayList<AiDissatisfiedOutBean>()

    /** The free text as last typed, shown again when the row is rebound. */
    private var custom = ""

    /** Shows these groups; the list is copied, so later changes to it are not seen. */
    fun setItems(list: List<AiDissatisfiedOutBean>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == VIEW_TYPE_EDIT_TEXT) {
            AIDissatisfiedCustomViewHolder(parent.context, parent, R.layout.ai_dissatisfied_custom) { text ->
                custom = text ?: ""
                customChange(custom)
            }
        } else {
            AIDissatisfiedViewHolder(parent.context, parent, R.layout.ai_dissatisfied_options) { bean ->
                if (bean != null) {
                    childClick(bean)
                }
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is AIDissatisfiedCustomViewHolder -> holder.setCustomText(custom)
            is AIDissatisfiedViewHolder -> holder.bindData(items[position])
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == items.size) VIEW_TYPE_EDIT_TEXT else VIEW_TYPE_ITEM
    }

    override fun getItemCount(): Int {
        return items.size + 1
    }
}
