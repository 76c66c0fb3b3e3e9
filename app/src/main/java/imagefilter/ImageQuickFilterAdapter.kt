/*
 * Lists quick filter entries, each bound by an ImageQuickFilterViewHolder that receives the shared
 * click listener. Callers either swap the whole list with replaceData or push one bean to the
 * front with addFilterAtTop.
 */
package imagefilter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.wireless.R
import com.alibaba.wireless.divine_imagesearch.brivitia.view.filter.ImageFilterBean
import com.alibaba.wireless.divine_imagesearch.brivitia.view.filter.sn.ImageQuickFilterViewHolder
import java.util.ArrayList

public class ImageQuickFilterAdapter(val clickListener: View.OnClickListener): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val items = ArrayList<ImageFilterBean>()

    /**
     * notifyItemInserted(0) lets an item animator run an add animation for just the new first row
     * and shift the other rows down by one.
     */
    public fun addFilterAtTop(filterBean: ImageFilterBean) {
        this.items.add(0, filterBean)
        notifyItemInserted(0)
    }

    public fun replaceData(data: ArrayList<ImageFilterBean>) {
        this.items.clear()
        if (data.isNotEmpty()) {
            this.items.addAll(data)
        }
        notifyDataSetChanged()
    }


    override fun getItemCount(): Int {
        return this.items.size
    }

    /**
     * The cast holds because onCreateViewHolder creates only this holder type.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ImageQuickFilterViewHolder).bindFilterBean(this.items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ImageQuickFilterViewHolder(parent.context, parent, R.layout.quick_image_filter_sn_title_item, this.clickListener)
    }
}
