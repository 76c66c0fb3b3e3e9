/*
 * Feeds the right column of a city filter with the children of one parent row. updateData loads
 * the children, their selection flags, the parent's position and a display type. A row click flips
 * that row's flag through selectStateChange and rebinds the row. It then reports the parent
 * position, whether any child is now selected, the bean, its new state and its position to
 * rightChildClick. The selection flags are the caller's own list, so the caller sees every toggle.
 */
package com.alibaba.wireless.divine_imagesearch.brivitia.view.filter.city

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.R
import com.alibaba.wireless.divine_imagesearch.brivitia.view.filter.ImageFilterBean

class CityRightAdapter(mListData: ArrayList<ImageFilterBean> = ArrayList(),
                       parentPosition: Int = 0, rightChildClick: OnRightChildClick
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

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
     * Position of the parent row, passed back unchanged with every child click.
     */
    var parentPosition: Int = parentPosition
        get() {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "3")) {
                return surgeon!!.`surgeon$dispatch`("3", arrayOf<Any?>(this)) as Int
            }
            return field
        }
        set(value) {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "4")) {
                surgeon!!.`surgeon$dispatch`("4", arrayOf<Any?>(this, value))
                return
            }
            field = value
        }

    var rightChildClick: OnRightChildClick = rightChildClick
        get() {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "5")) {
                return surgeon!!.`surgeon$dispatch`("5", arrayOf<Any?>(this)) as OnRightChildClick
            }
            return field
        }
        set(value) {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "6")) {
                surgeon!!.`surgeon$dispatch`("6", arrayOf<Any?>(this, value))
                return
            }
            field = value
        }

    /**
     * title and headerLinkUrl go only to the complex holder; the plain text holder never receives
     * them.
     */
    private var headerLinkUrl: String? = null
    private var title: String? = null
    /**
     * One view type covers the whole list, so all rows use the same holder class.
     */
    private var showType = 0
    /**
     * Selection flag per child, matched by index; it is held by reference from updateData and
     * toggled in place.
     */
    private var stateArray: ArrayList<Boolean> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "7")) {
            return surgeon!!.`surgeon$dispatch`("7", arrayOf<Any?>(this, parent, viewType)) as RecyclerView.ViewHolder
        }
        // META_TYPE gets the complex layout; any other type, including CITY_TYPE, falls to the
        // plain text layout.
        return when (viewType) {
            META_TYPE -> CityRightComplexViewHolder(parent.context, parent, R.layout.quick_image_filter_city_right_complex)
            else -> CityRightViewHolder(parent.context, parent, R.layout.quick_image_filter_city_right_text)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon!!.`surgeon$dispatch`("8", arrayOf<Any?>(this, holder, position))
            return
        }
        val bean = mListData[position]
        // Rows past the end of stateArray show as unselected.
        val isSelected =
            if (position in 0 until stateArray.size) stateArray[position] else false
        if (holder is CityRightComplexViewHolder) {
            holder.updateData(bean, position, isSelected, title, headerLinkUrl)
        } else if (holder is CityRightViewHolder) {
            holder.updateData(bean, isSelected)
        }
        // The listener captures the position and bean from this bind. It is replaced every time
        // the row is rebound, for example after notifyItemChanged.
        holder.itemView.setOnClickListener { view ->
            val clickSurgeon = `$surgeonFlag`
            if (InstrumentAPI.support(clickSurgeon, "13")) {
                clickSurgeon!!.`surgeon$dispatch`("13", arrayOf<Any?>(position, this, bean, view))
                return@setOnClickListener
            }
            // Rows without a flag do nothing when clicked, and no callback fires.
            if (position < stateArray.size) {
                val selectAll = selectStateChange(position)
                // stateArray[position] is read after the toggle, so it carries the new state.
                rightChildClick.onChildClick(parentPosition, selectAll, bean, stateArray[position], position, null)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "9")) {
            return surgeon!!.`surgeon$dispatch`("9", arrayOf<Any?>(this, position)) as Int
        }
        return showType
    }

    override fun getItemCount(): Int {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "10")) {
            return surgeon!!.`surgeon$dispatch`("10", arrayOf<Any?>(this)) as Int
        }
        return mListData.size
    }

    fun updateData(parentPosition: Int, type: String?, title: String?, headerLinkUrl: String?,
                   childList: ArrayList<ImageFilterBean>, stateArray: ArrayList<Boolean>) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon!!.`surgeon$dispatch`("11",
                arrayOf<Any?>(this, parentPosition, type, title, headerLinkUrl, childList, stateArray))
            return
        }
        this.parentPosition = parentPosition
        this.title = title
        this.headerLinkUrl = headerLinkUrl
        this.stateArray = stateArray
        // Only the exact string "multi-meta-id" selects the complex layout; null or any other
        // string gives the text layout.
        showType = if (type == "multi-meta-id") META_TYPE else CITY_TYPE;
        // The list from the constructor is kept and refilled, so the childList passed in is copied
        // and not held.
        mListData.clear()
        if (childList.isNotEmpty()) {
            mListData.addAll(childList)
        }
        notifyDataSetChanged()
    }

    // toggles the item and reports whether any item is selected afterwards
    private fun selectStateChange(position: Int): Boolean {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "12")) {
            return surgeon!!.`surgeon$dispatch`("12", arrayOf<Any?>(this, position)) as Boolean
        }
        // Example: with flags [false, true, false], clicking item 1 gives [false, false, false]
        // and returns false, while clicking item 0 instead gives [true, true, false] and returns
        // true.
        if (position < stateArray.size) {
            stateArray[position] = !stateArray[position]
            var allSelect = stateArray[position]
            val iterator = stateArray.listIterator()
            while (iterator.hasNext()) {
                if (iterator.next()) {
                    allSelect = true
                }
            }
            // Rebinds only the toggled row so its holder shows the new state; other rows keep
            // their current look.
            notifyItemChanged(position)
            return allSelect
        }
        // An out-of-range position changes nothing and reports that nothing is selected, even if
        // other flags are true.
        return false
    }

    companion object {
        /**
         * These two values also serve as the view types returned by getItemViewType.
         */
        const val CITY_TYPE = 0
        const val META_TYPE = 1

        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }
}
