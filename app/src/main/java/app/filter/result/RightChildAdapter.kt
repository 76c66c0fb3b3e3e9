/*
 * Shows the child options of one filter group as a list, with one checked flag per option held in
 * stateArray. Taps toggle that shared array, notify the adapter and report the result to
 * OnRightChildClick. In single-select mode, checking one option first clears the others and
 * remembers the last option it cleared. Options of type "skip-choice" open their linkUrl instead
 * of toggling.
 */
package app.filter.result

import android.net.Uri
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.wireless.R
import com.alibaba.wireless.nav.Navn
import com.alibaba.wireless.newsearch.result.view.filter.QFilterBean
import com.alibaba.wireless.newsearch.result.view.filter.right.OnRightChildClick
import com.alibaba.wireless.newsearch.result.view.filter.right.RightGroupChildDescViewHolder
import com.alibaba.wireless.newsearch.result.view.filter.right.RightGroupChildViewHolder

class RightChildAdapter(val items: ArrayList<QFilterBean>, val stateArray: ArrayList<Boolean>, val groupId: Int, val choiceMode: Int, val singleSelect: Boolean, val childClick: OnRightChildClick) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Set only when single-select clears another option, and never reset here, so a later click
     * can still pass an option cleared on an earlier click.
     */
    private var checkedBean: QFilterBean? = null

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Every row in one adapter gets the same type, so choiceMode 1 renders all options with the
     * desc holder and any other value renders them with the plain holder.
     */
    override fun getItemViewType(position: Int): Int {
        return choiceMode
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val bean = items[position]
        // stateArray may be shorter than items, and options past its end are drawn as unchecked.
        val checked = position < stateArray.size && stateArray[position]
        if (holder is RightGroupChildDescViewHolder) {
            holder.bindData(bean, checked)
        } else if (holder is RightGroupChildViewHolder) {
            holder.bindData(bean, checked)
        }
        holder.itemView.setOnClickListener {
            var select = false
            // A skip-choice option only navigates, and the check below keeps its flag unchanged.
            if ("skip-choice" == bean.type) {
                Navn.from().to(Uri.parse(bean.linkUrl))
            }
            if (position < stateArray.size && "skip-choice" != items[position].type) {
                stateArray[position] = !stateArray[position]
                // In single-select mode, checking one item clears the others
                if (singleSelect && stateArray[position]) {
                    // With [true, false, true] and a tap on index 1, the array becomes [false,
                    // true, false] and checkedBean ends as items[2], the last option cleared.
                    stateArray.forEachIndexed { index, _ ->
                        if (index != position && stateArray[index]) {
                            stateArray[index] = false
                            checkedBean = items[index]
                        }
                    }
                }
                notifyDataSetChanged()
            }
            // select is true when this option is now checked, or, unless choiceMode is 1, when any
            // option in the group is still checked; with choiceMode 0 and [true, false],
            // unchecking index 1 still gives true.
            if (position < stateArray.size) {
                if (stateArray[position]) {
                    select = true
                } else if (choiceMode != 1) {
                    stateArray.forEach {
                        if (it) {
                            select = true
                        }
                    }
                }
            }
            // Items beyond stateArray report as unchecked, matching the checks above.
            childClick.onChildClick(groupId, select, bean, position < stateArray.size && stateArray[position], position, checkedBean)
        }
    }

    override fun onCreateViewHolder(group: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 1) {
            RightGroupChildDescViewHolder(group.context, R.layout.quick_all_filte_right_child_desc, group)
        } else {
            RightGroupChildViewHolder(group.context, R.layout.quick_all_filte_right_child, group)
        }
    }
}
