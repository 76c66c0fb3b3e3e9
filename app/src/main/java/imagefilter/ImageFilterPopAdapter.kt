/*
 * Shows filter options in a popup list and tracks which ones are selected through a parallel
 * Boolean list. updateData replaces the items, the states and the mode together and redraws
 * everything. The mode is returned as the view type, so onCreateViewHolder picks a price holder or
 * a title holder from it, and onBindViewHolder passes each row's state to that holder. Each click
 * flips that row's state, clears the other rows in single-selection modes, redraws the list, then
 * hands the row view to the supplied listener.
 */
package imagefilter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.wireless.R
import com.alibaba.wireless.divine_imagesearch.brivitia.view.filter.ImageFilterBean
import com.alibaba.wireless.divine_imagesearch.brivitia.view.filter.sn.ImageFilterCommonPopViewHolder
import com.alibaba.wireless.divine_imagesearch.brivitia.view.filter.sn.ImageFilterPriceChildViewHolder
import java.util.ArrayList

class ImageFilterPopAdapter(val onItemClickListener: View.OnClickListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Rows are shown by position, and states[i] holds the selection of items[i]; a row with no
     * entry in states counts as unselected.
     */
    val items = ArrayList<ImageFilterBean>()
    var states = ArrayList<Boolean>()

    // also the view type: 1 uses the price layout and keeps only one item selected
    var selectionMode = 0
    var singleChoice = false

    public fun updateData(
        data: ArrayList<ImageFilterBean>,
        states: ArrayList<Boolean>,
        singleChoice: Boolean,
        singleStyle: Boolean
    ) {
        this.selectionMode = if (singleStyle) 1 else 0
        this.singleChoice = singleChoice
        // The caller's list is kept rather than copied, so clicks write selection changes straight
        // into it.
        this.states = states

        this.items.clear()
        if (data.isNotEmpty()) {
            this.items.addAll(data)
        }
        notifyDataSetChanged()
    }


    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Every row gets the same type, so the whole list switches layout together with the mode.
     */
    override fun getItemViewType(position: Int): Int {
        return selectionMode
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items.get(position)
        // A states list shorter than items leaves the extra rows off; for example, 5 items with 3
        // states shows rows 3 and 4 as unselected.
        val selected = if (position >= states.size) false else states[position]
        when (holder) {
            is ImageFilterCommonPopViewHolder -> {
                holder.bind(item, selected)
            }
            is ImageFilterPriceChildViewHolder -> {
                holder.bindData(item, selected)
            }
        }
        // The tag lets whoever receives itemView in the click callback read which row was clicked.
        holder.itemView.tag = position
        holder.itemView.setOnClickListener {
            // A position past the end of states returns before the listener is called; a position
            // equal to its size skips the toggle but still reaches the listener.
            if (position > states.size) {
                return@setOnClickListener
            }
            if (position < states.size) {
                states[position] = !states[position]
                // on selection, clear every other item
                if (this.selectionMode == 1 || singleChoice) {
                    val tempState = states[position]
                    // Deselecting a row leaves the others unchanged, so ending up with no
                    // selection is allowed.
                    if (true == tempState) {
                        states.forEachIndexed { index, _ ->
                            if (index != position) {
                                states[index] = false
                            }
                        }
                    }
                }
                // A full refresh is used because any number of other rows may have been cleared.
                notifyDataSetChanged()
            }
            onItemClickListener.onClick(holder.itemView)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return if (viewType == 1) {
            ImageFilterPriceChildViewHolder(
                parent.context,
                R.layout.quick_image_filter_pop_sn_price_item,
                parent
            )
        } else {
            ImageFilterCommonPopViewHolder(
                parent.context,
                R.layout.quick_image_filter_pop_sn_title_item,
                parent
            )
        }
    }
}
