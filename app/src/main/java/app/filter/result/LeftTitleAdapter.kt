/*
 * Backs the left-hand title column with the same flow as the city column. setData loads the
 * entries and red-dot flags, setSelectedPosition moves the one highlighted row, and each bind
 * passes the holder its entry, position, highlight flag, red-dot flag and the shared listener.
 * setRedPointStates also lets the flags be swapped without touching the entries.
 */
package app.filter.result

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.wireless.R
import com.alibaba.wireless.newsearch.result.view.filter.QFilterBean
import com.alibaba.wireless.newsearch.result.view.filter.right.LeftTitleViewHolder

/**
 * 左一列表
 */
class LeftTitleAdapter(val clickListener: View.OnClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    private var selectedPosition = 0

    /**
     * 列表数据
     */
    private val items = ArrayList<QFilterBean>()

    /**
     * 红点标记
     */
    private var redPointStates = arrayListOf<Boolean>()


    fun setSelectedPosition(index: Int) {
        if (index < 0 || index > items.size - 1) return
        selectedPosition = index
        notifyDataSetChanged()
    }

    fun setData(expandList: ArrayList<QFilterBean>, redPointStateList: ArrayList<Boolean>) {
        this.redPointStates = redPointStateList
        items.clear()
        if (!expandList.isNullOrEmpty()) {
            items.addAll(expandList)
        }
        notifyDataSetChanged()
    }

    fun setRedPointStates(redPointStateList: ArrayList<Boolean>) {
        // Swaps the flags without notifying the adapter, so new red dots show only when rows
        // rebind, for example after setSelectedPosition or setData.
        this.redPointStates = redPointStateList
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return LeftTitleViewHolder(parent.context, parent, R.layout.quick_all_filter_left)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder builds only LeftTitleViewHolder.
        val viewHolder = holder as LeftTitleViewHolder
        // A state list shorter than the items leaves the extra rows without a red dot: 5 items
        // with 3 flags gives rows 3 and 4 none.
        viewHolder.updateData(
                items[position],
                position,
                position == selectedPosition,
                if (position < redPointStates.size) redPointStates[position] else false,
                clickListener
        )
    }
}
