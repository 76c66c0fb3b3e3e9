/*
 * Shows a list of ImageFilterBean rows, each drawn by a CityLeftViewHolder, with one row
 * highlighted as selected and an optional red point per row. setData replaces the rows and the
 * red-point flags, and setSelectedPosition moves the highlight. Both redraw the whole list. Every
 * row gets the same click listener from the constructor.
 */
package app.search3

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.wireless.R
import com.alibaba.wireless.divine_imagesearch.brivitia.view.filter.ImageFilterBean
import com.alibaba.wireless.divine_imagesearch.brivitia.view.filter.city.CityLeftViewHolder

class CityLeftAdapter(
    private val onClickListener: View.OnClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val mListData = ArrayList<ImageFilterBean>()
    private var selectedPosition = 0
    private var redPointStateList = ArrayList<Boolean>()

    /**
     * Out-of-range positions are ignored, so on an empty list this does nothing. setData never
     * resets the selection, so after a shorter list arrives the old index may match no row and
     * nothing is highlighted.
     */
    fun setSelectedPosition(position: Int) {
        if (position >= 0 && position <= mListData.size - 1) {
            selectedPosition = position
            notifyDataSetChanged()
        }
    }

    fun setData(data: ArrayList<ImageFilterBean>, leftRedPointStateList: ArrayList<Boolean>) {
        // Only the reference is kept, so later edits to the caller's list show on the next bind.
        redPointStateList = leftRedPointStateList
        mListData.clear()
        if (data.isNotEmpty()) {
            mListData.addAll(data)
        }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = mListData.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return CityLeftViewHolder(
            parent.context,
            parent,
            R.layout.quick_image_filter_city_left_text
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as CityLeftViewHolder
        val bean = mListData[position]
        val isSelected = position == selectedPosition
        // If there are fewer flags than rows, the extra rows get no red point; e.g. 3 flags for 5
        // rows leaves rows 3 and 4 unmarked.
        val hasRedPoint = position < redPointStateList.size && redPointStateList[position]
        viewHolder.updateData(bean, position, isSelected, hasRedPoint, onClickListener)
    }
}
