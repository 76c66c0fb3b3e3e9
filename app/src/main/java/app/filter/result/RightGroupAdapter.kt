/*
 * Lists the filter groups of the right-hand panel, choosing a price, quantity or property row for
 * each group from its type. update() replaces the groups, the per-group child state lists and the
 * price and quantity text, then redraws. Each bound row receives its own state list by index,
 * together with the click or change callback passed to the constructor.
 */
package app.filter.result

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.wireless.R
import com.alibaba.wireless.newsearch.result.utils.ViewHolder
import com.alibaba.wireless.newsearch.result.view.filter.QFilterBean
import com.alibaba.wireless.newsearch.result.view.filter.right.OnPriceAndQuantityChange
import com.alibaba.wireless.newsearch.result.view.filter.right.OnRightChildClick
import com.alibaba.wireless.newsearch.result.view.filter.right.RightGroupPriceViewHolder
import com.alibaba.wireless.newsearch.result.view.filter.right.RightGroupPropertyViewHolder
import com.alibaba.wireless.newsearch.result.view.filter.right.RightGroupTradeViewHolder

class RightGroupAdapter(val childClick: OnRightChildClick, val priceAndQuantityChange: OnPriceAndQuantityChange) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items = ArrayList<QFilterBean>()
    /**
     * Text passed to the quantity row on its next bind.
     */
    private var quantityBegin = ""
    private var priceStart = ""
    private var priceEnd = ""
    /**
     * View type 0 is left for property rows, which take every other group type.
     */
    private val tradeViewType = 1
    private val priceViewType = 2
    /**
     * Indexed like items; each inner list holds the checked flags of one group's children.
     */
    private var rightChildStateList: ArrayList<ArrayList<Boolean>> = ArrayList()

    fun update(list: ArrayList<QFilterBean>?, rightChildStateList: ArrayList<ArrayList<Boolean>>, quantityBegin: String, priceStart: String, priceEnd: String) {
        this.quantityBegin = quantityBegin
        this.priceStart = priceStart
        this.priceEnd = priceEnd
        // The caller's list is stored as given, not copied, so later changes to it show on the
        // next bind.
        this.rightChildStateList = rightChildStateList
        items.clear()
        // A null or empty list leaves the panel with no groups.
        if (!list.isNullOrEmpty()) {
            items.addAll(list)
        }
        notifyDataSetChanged()
    }

    /**
     * No notify is called, so the new range appears only when the price row is bound again.
     */
    fun setPriceRange(priceStart: String, priceEnd: String) {
        this.priceStart = priceStart
        this.priceEnd = priceEnd
    }

    fun setQuantityBegin(quantityBegin: String) {
        this.quantityBegin = quantityBegin
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * For example, "price-choice" gives 2 and a price row, "quantity-choice" gives 1 and a trade
     * row, and "tree-choice" gives 0, a property row with treeChoice true.
     */
    override fun getItemViewType(position: Int): Int {
        val data = items[position]
        return when {
            "price-choice" == data.type -> priceViewType
            "quantity-choice" == data.type -> tradeViewType
            else -> 0
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ViewHolder).apply {
            val bean = items[position]
            val treeChoice = "tree-choice" == bean.type
            // Groups without a matching state list are left unbound
            if (position < rightChildStateList.size) {
                when (holder) {
                    is RightGroupPropertyViewHolder -> {
                        // The position is passed as the group index, alongside this group's own
                        // state list.
                        holder.bindData(position, treeChoice, bean, rightChildStateList[position], childClick)
                    }
                    is RightGroupTradeViewHolder -> {
                        holder.bindData(position, bean, rightChildStateList[position], quantityBegin, priceAndQuantityChange)
                    }
                    is RightGroupPriceViewHolder -> {
                        holder.bindData(position, priceStart, priceEnd, bean, rightChildStateList[position], priceAndQuantityChange)
                    }
                }
            }
        }
    }

    /**
     * The view type from getItemViewType picks the layout, with any unknown value falling back to
     * the property layout.
     */
    override fun onCreateViewHolder(group: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            tradeViewType -> RightGroupTradeViewHolder(group.context, R.layout.quick_all_filter_right_trade, group)
            priceViewType -> RightGroupPriceViewHolder(group.context, R.layout.quick_all_filter_right_price, group)
            else -> RightGroupPropertyViewHolder(group.context, R.layout.quick_all_filter_right_property, group)
        }
    }
}
