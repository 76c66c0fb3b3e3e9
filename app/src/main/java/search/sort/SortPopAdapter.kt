/*
 * Shows a list of SortBean options in a RecyclerView popup. Each row is a SortPopViewHolder that
 * gets the same click listener and the text size and row height given as dp strings. updateData
 * replaces the whole list and triggers a full refresh.
 */
package search.sort

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.wireless.R
import com.alibaba.wireless.newsearch.result.repository.dto.SortBean
import com.alibaba.wireless.newsearch.result.view.bar.pop.SortPopViewHolder

class SortPopAdapter(
    private val listData: ArrayList<SortBean> = ArrayList<SortBean>(),
    private val onClickListener: View.OnClickListener,
    private val textSizeDp: String = "13",
    private val itemHeightDp: String = "40"
) : RecyclerView.Adapter<RecyclerView.ViewHolder?>() {

    fun updateData(list: ArrayList<SortBean>?) {
        // This clears the adapter's own list in place, so a list passed to the constructor is
        // changed too. A null or empty argument leaves the popup empty.
        listData.clear()
        if (list != null && list.isNotEmpty()) {
            listData.addAll(list)
        }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return listData.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder = SortPopViewHolder(
            parent.context, parent,
            R.layout.quick_sort_pop_item_view, onClickListener, textSizeDp, itemHeightDp
        )
        return viewHolder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // This cast holds because onCreateViewHolder only ever creates SortPopViewHolder.
        val viewHolder = holder as SortPopViewHolder
        viewHolder.bind(listData.get(position))
    }
}
