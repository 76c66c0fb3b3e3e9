/*
 * Backs a RecyclerView of quick filters and picks a flash-sale row or a plain title row for each
 * item. getItemViewType maps each QFilterBean's type to a view type. onCreateViewHolder then picks
 * the layout and holder for that type, and onBindViewHolder passes the bean to the holder. Every
 * holder shares the click listener given to the constructor.
 */
package app.quickfilter.ui

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.wireless.R
import com.alibaba.wireless.newsearch.result.utils.ViewHolder
import com.alibaba.wireless.newsearch.result.view.filter.QFilterBean
import com.alibaba.wireless.newsearch.result.view.filter.sn.QuickFlashSaleFilterViewHolder
import com.alibaba.wireless.newsearch.result.view.filter.sn.QuickSNFilterViewHolder

import java.util.ArrayList

class QuickFilterAdapter(private val onClickListener: View.OnClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items = ArrayList<QFilterBean>()

    private val flashSaleViewType = 1

    /**
     * Copies the entries into the adapter's own list and redraws every row; an empty list clears
     * the filters shown.
     */
    fun setData(list: ArrayList<QFilterBean>) {
        items.clear()

        if (!list.isEmpty()) {
            items.addAll(list)
        }

        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        var type = 0//default
        // Positions outside the list fall back to type 0, the title row. For example, an item
        // whose type is flash-sale-choice gets type 1 and is built from the flash-sale layout.
        if (position in items.indices) {
            val qFilterBean = items[position]
            //是否是秒杀类型
            if ("flash-sale-choice" == qFilterBean.type) {
                type = flashSaleViewType
            }
        }
        return type
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Every holder made by onCreateViewHolder must be a ViewHolder, or this cast throws.
        // Holders of any other type are left unbound.
        holder as ViewHolder
        val item = items[position]

        if (holder is QuickFlashSaleFilterViewHolder) {
            holder.bindFilter(item)
        } else if (holder is QuickSNFilterViewHolder){
            holder.bindFilter(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == flashSaleViewType) {
            QuickFlashSaleFilterViewHolder(
                parent.context,
                parent,
                R.layout.quick_item_sn_filter_flash_sale,
                onClickListener
            )
        } else {
            QuickSNFilterViewHolder(
                parent.context,
                parent,
                R.layout.quick_item_sn_filter_title,
                onClickListener
            )
        }
    }
}
