/*
 * Shows the child options of one selected parent filter and lets the user toggle them. setData
 * records the parent position and ids and picks one row layout for the whole list from pageId. It
 * also copies the children and keeps the caller's state list, which clicks then flip in place.
 * Each click redraws its row and tells OnRightChildClick whether any child of this parent is still
 * selected.
 */
package app.filter.result

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.wireless.R
import com.alibaba.wireless.newsearch.result.view.filter.QFilterBean
import com.alibaba.wireless.newsearch.result.view.filter.right.CityRightComplexViewHolder
import com.alibaba.wireless.newsearch.result.view.filter.right.CityRightViewHolder
import com.alibaba.wireless.newsearch.result.view.filter.right.OnRightChildClick

class RightCityAdapter(val rightChildClick: OnRightChildClick) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var parentId: String? = null
    var childId: String? = null
    /**
     * 1 when pageId is "multi-meta-id" (complex city layout), otherwise 0; getItemViewType returns
     * it for every row.
     */
    var viewType: Int = 0

    private val items = ArrayList<QFilterBean>()

    private var parentPosition = 0
    protected var childStates = arrayListOf<Boolean>()

    fun setData(parentPosition: Int, pageId: String?, parentId: String?, childId: String?, childList: ArrayList<QFilterBean>, childsStates: ArrayList<Boolean>) {
        this.parentPosition = parentPosition
        this.parentId = parentId
        this.childId = childId
        this.childStates = childsStates
        viewType = if (pageId == "multi-meta-id") 1 else 0
        items.clear()
        if (!childList.isNullOrEmpty()) {
            items.addAll(childList)
        }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        return viewType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        return if (viewType == 1) {
            CityRightComplexViewHolder(parent.context, parent, R.layout.quick_filter_right_city_complex)
        } else {
            CityRightViewHolder(parent.context, parent, R.layout.quick_filter_right_city)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val bean = items[position]
        val check = if (position < childStates.size) childStates[position] else false
        if (holder is CityRightComplexViewHolder) {
            holder.updateData(bean, position, check, parentId, childId) //多级显示的父id
        } else if (holder is CityRightViewHolder) {
            holder.updateData(bean, check)
        }

        // The listener is set again on each bind and captures this position and bean; rows with no
        // matching state entry ignore taps.
        holder.itemView.setOnClickListener {
            if (position < childStates.size) {
                //更新viewHolder子节点选中状态
                childStates[position] = !childStates[position]
                // 取消选中时，仍有其他子节点选中则继续显示红点
                var check = true
                // check ends as the any-selected flag. For states [true,false,true], tapping row 0
                // gives [false,false,true] and check stays true; tapping row 2 next leaves all
                // false and check false.
                if (!childStates[position]) {
                    check = false
                    for (i in childStates) {
                        if (i) {
                            check = true
                            break
                        }
                    }
                }
                notifyItemChanged(position)
                // Arguments are the parent position, the any-selected flag, the tapped child, its
                // new state, its position and null.
                rightChildClick.onChildClick(
                        parentPosition,
                        check,
                        bean,
                        childStates[position],
                        position,
                        null
                )
            }
        }
    }
}
