/*
 * Feeds the left column of a city filter, with one row per filter bean, one row marked as selected
 * and an optional red-point flag per row. updateData replaces the rows and flags, and
 * setTabSelectPosition moves the selection. Both call notifyDataSetChanged, so every visible row
 * is rebound. Rows hand their clicks to the single listener given at construction.
 */
package com.alibaba.wireless.divine_imagesearch.brivitia.view.filter.city

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.R
import com.alibaba.wireless.divine_imagesearch.brivitia.view.filter.ImageFilterBean

class CityLeftAdapter (mListData: ArrayList<ImageFilterBean> = ArrayList(),
                       private val onClickListener: View.OnClickListener) : RecyclerView.Adapter<CityLeftViewHolder>() {

    /**
     * The same list instance is kept for the adapter's life; updateData empties and refills it
     * rather than replacing it.
     */
    var mListData: ArrayList<ImageFilterBean> = mListData
        get() {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "1")) {
                @Suppress("UNCHECKED_CAST")
                return surgeon!!.`surgeon$dispatch`("1", arrayOf<Any?>(this)) as ArrayList<ImageFilterBean>
            }
            return field
        }
        set(value) {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "2")) {
                surgeon!!.`surgeon$dispatch`("2", arrayOf<Any?>(this, value))
                return
            }
            field = value
        }

    /**
     * Index into mListData of the highlighted row; it starts at 0 and is not reset when the rows
     * are replaced.
     */
    private var tabSelectPosition = 0;

    /**
     * Parallel to mListData by index and stored by reference; it may be shorter than the row list.
     */
    private var redPointStateList: ArrayList<Boolean> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CityLeftViewHolder {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "3")) {
            return surgeon!!.`surgeon$dispatch`("3", arrayOf<Any?>(this, parent, viewType)) as CityLeftViewHolder
        }
        return CityLeftViewHolder(parent.context, parent, R.layout.quick_image_filter_city_left_text)
    }

    override fun getItemCount(): Int {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "4")) {
            return surgeon!!.`surgeon$dispatch`("4", arrayOf<Any?>(this)) as Int
        }
        return mListData.size
    }

    override fun onBindViewHolder(holder: CityLeftViewHolder, position: Int) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon!!.`surgeon$dispatch`("5", arrayOf<Any?>(this, holder, position))
            return
        }
        val bean = mListData[position]
        val isSelected = position == tabSelectPosition
        // A row beyond the end of the flag list shows no red point; for example, three rows with
        // flags [true] give true, false, false.
        val red =
            if (position in 0 until redPointStateList.size) redPointStateList[position] else false
        holder.updateData(bean, position, isSelected, red, onClickListener)
    }

    fun setTabSelectPosition(position: Int) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon!!.`surgeon$dispatch`("6", arrayOf<Any?>(this, position))
            return
        }
        // Out-of-range positions are ignored; with an empty list the upper bound is -1, so every
        // call is ignored.
        if (position < 0 || position > mListData.size - 1) {
            return
        }
        tabSelectPosition = position
        notifyDataSetChanged()
    }

    fun updateData(list: ArrayList<ImageFilterBean>, leftRedPointStateList: ArrayList<Boolean>) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon!!.`surgeon$dispatch`("7", arrayOf<Any?>(this, list, leftRedPointStateList))
            return
        }
        redPointStateList = leftRedPointStateList
        // Clears the existing list and copies into it, so the list passed in is not held; an empty
        // list leaves no rows.
        mListData.clear()
        if (list.isNotEmpty()) {
            mListData.addAll(list)
        }
        notifyDataSetChanged()
    }

    companion object {
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }
}
