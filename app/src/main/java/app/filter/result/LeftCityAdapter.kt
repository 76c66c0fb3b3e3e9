/*
 * Backs the left-hand column of a filter panel. setData copies the entries into its own list but
 * keeps the caller's red-dot list as is, and setSelectedPosition moves the single highlighted row.
 * Each bind hands the holder its entry, position, highlight flag, red-dot flag and the click
 * listener that every row shares. Both setters redraw every row.
 */
package app.filter.result

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.wireless.R
import com.alibaba.wireless.newsearch.result.view.filter.QFilterBean
import com.alibaba.wireless.newsearch.result.view.filter.right.CityLeftViewHolder

/**
 * 左一列表
 */
class LeftCityAdapter(val clickListener: View.OnClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    /**
     * Starts at 0 and is not reset by setData, so after a shorter list is loaded it can point past
     * the end and then no row is highlighted.
     */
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
        // Out-of-range indexes are dropped: with 3 items, -1 or 3 leaves the highlight where it
        // was.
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

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return CityLeftViewHolder(parent.context, parent, R.layout.quick_all_filter_left)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as CityLeftViewHolder
        viewHolder.updateData(
                items[position],
                position,
                position == selectedPosition,
                if (position < redPointStates.size) redPointStates[position] else false,
                clickListener
        )
    }
}
