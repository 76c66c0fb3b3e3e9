/*
 * Lists the child items of one parent entry, with a checked flag per row. setData replaces the
 * rows, flags, parent position and the two values that complex rows show, then redraws. When
 * metaId equals MULTI_META_ID, every row uses the complex layout; otherwise every row uses the
 * plain text layout. Clicking a row flips its flag in stateArray, which is the list the caller
 * passed in. The row is then redrawn and the change is reported to OnRightChildClick together with
 * parentPosition.
 */
package app.search3

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.wireless.R
import com.alibaba.wireless.divine_imagesearch.brivitia.view.filter.ImageFilterBean
import com.alibaba.wireless.divine_imagesearch.brivitia.view.filter.city.CityRightComplexViewHolder
import com.alibaba.wireless.divine_imagesearch.brivitia.view.filter.city.CityRightViewHolder
import com.alibaba.wireless.divine_imagesearch.brivitia.view.filter.city.OnRightChildClick

/**
 * 城市筛选右侧 RecyclerView 适配器
 * 支持简单列表和复杂列表两种 ViewType
 */
class CityRightAdapter(
    private val rightChildClick: OnRightChildClick
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val mListData = ArrayList<ImageFilterBean>()
    /**
     * Passed back unchanged in each click callback, so the receiver knows which parent these
     * children belong to.
     */
    private var parentPosition = 0
    private var stateArray = ArrayList<Boolean>()
    private var itemViewType = 0
    /**
     * Used only by complex rows, along with secondaryValue.
     */
    private var primaryValue: String? = null
    private var secondaryValue: String? = null

    fun setData(
        position: Int,
        metaId: String?,
        primary: String?,
        secondary: String?,
        childList: ArrayList<ImageFilterBean>,
        states: ArrayList<Boolean>
    ) {
        parentPosition = position
        primaryValue = primary
        secondaryValue = secondary
        stateArray = states
        // One view type covers the whole list, so rows are never mixed; a new metaId on the next
        // setData switches the layout of every row.
        itemViewType = if (metaId == MULTI_META_ID) 1 else 0
        mListData.clear()
        if (childList.isNotEmpty()) {
            mListData.addAll(childList)
        }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = mListData.size

    override fun getItemViewType(position: Int): Int = itemViewType

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 1) {
            CityRightComplexViewHolder(
                parent.context,
                parent,
                R.layout.quick_image_filter_city_right_complex
            )
        } else {
            CityRightViewHolder(
                parent.context,
                parent,
                R.layout.quick_image_filter_city_right_text
            )
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = mListData[position]
        // Rows with no matching flag are shown unchecked.
        val isChecked = position < stateArray.size && stateArray[position]

        if (holder is CityRightComplexViewHolder) {
            holder.updateData(item, position, isChecked, primaryValue, secondaryValue)
        } else if (holder is CityRightViewHolder) {
            holder.updateData(item, isChecked)
        }

        // A new listener is attached on each bind and captures the position at that time. Rows are
        // rebound after setData and after each toggle, so the captured index stays current.
        holder.itemView.setOnClickListener(ButtonClickListener(position, this, item))
    }

    /**
     * 点击监听器 - 处理选中状态切换
     */
    private class ButtonClickListener(
        private val position: Int,
        private val adapter: CityRightAdapter,
        private val item: ImageFilterBean
    ) : View.OnClickListener {
        /**
         * Clicks on rows beyond stateArray's size change nothing and fire no callback.
         */
        override fun onClick(view: View?) {
            var isGlobalChecked = false
            // After the flip, isGlobalChecked is true when any flag is set. For example, clicking
            // row 1 of [false, true] gives [false, false] and false, while clicking row 0 of
            // [false, false] gives true.
            if (position < adapter.stateArray.size) {
                // 取反切换选中状态
                adapter.stateArray[position] = !adapter.stateArray[position]
                // 检查是否有任一子项被选中
                for (i in 0 until adapter.stateArray.size) {
                    if (adapter.stateArray[i]) {
                        isGlobalChecked = true
                    }
                }
                // 如果当前项选中了，结果也为选中
                if (adapter.stateArray[position]) {
                    isGlobalChecked = true
                }
                // Rebinds only this row, which refreshes its checked look and its listener.
                adapter.notifyItemChanged(position)
                // 把当前选中状态传给回调
                adapter.rightChildClick.onChildClick(
                    adapter.parentPosition,
                    isGlobalChecked,
                    item,
                    adapter.stateArray[position],
                    position,
                    null
                )
            }
        }
    }

    companion object {
        /**
         * setData compares metaId against this value to choose the complex layout.
         */
        private const val MULTI_META_ID = "multi-meta-id"
    }
}
