/*
 * Binds a price filter group into a row that has two typed price fields and a grid of preset price
 * ranges. Entries 0 and 1 of the group's value list hold the typed minimum and maximum, and
 * entries from index 2 on are presets handed to a child adapter. updateData works out the field
 * texts from entries 0 and 1, lets a selected preset override them, and then calls addTextWatcher
 * for each field. addTextWatcher fills the field and attaches a new watcher that writes each edit
 * back into the same group. The watcher shares minPriceTitle, maxPriceTitle, itemData and
 * rightChildAdapter with updateData, so a bind must happen before any edit.
 */
package com.alibaba.wireless.search.aksearch.resultpage.component.filterpop

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.LinearLayout
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.wireless.R
import com.alibaba.wireless.cbukmmcommon.search.filter.PropertyGroup
import com.alibaba.wireless.cbukmmcommon.search.filter.PropertyValue
import com.alibaba.wireless.search.aksearch.resultpage.filter.DecimalDigitsInputFilter
import com.alibaba.wireless.search.widget.extensions.gone
import com.alibaba.wireless.search.widget.extensions.init
import com.alibaba.wireless.search.widget.extensions.visible

class RightPriceViewHolder(context: Context, parent: ViewGroup, layoutId: Int) :
    RightAbstractViewHolder(context, parent, layoutId) {

    /**
     * Both fields are assigned in initView, which runs from init, so they are ready before
     * updateData is first called.
     */
    private lateinit var minET: EditText
    private lateinit var maxET: EditText

    /**
     * These are keys for addTextWatcher. Any key other than MINPRICE is handled as the maximum
     * field.
     */
    val MINPRICE: String = "minPrice"

    private val MAXPRICE: String = "maxPrice"
    /**
     * Text for the fields. Each bind resets it, and the watcher overwrites it on every edit.
     */
    var minPriceTitle: String = ""
    var maxPriceTitle: String = ""

    private val recyclerView: RecyclerView =
        getView(R.id.item_search_pop_selector_right_recyclerview) as RecyclerView

    private lateinit var llPrice: LinearLayout

    /**
     * Assigned only when the group has presets (more than two entries). The watcher checks the
     * same size before using it.
     */
    lateinit var rightChildAdapter: SearchFilterSelectorRightChildAdapter

    lateinit var itemData: PropertyGroup

    init {
        initView()
    }

    fun initView() {
        llPrice = getView(R.id.item_search_pop_selector_right_ll_price) as LinearLayout
        minET = getView(R.id.item_search_pop_selector_right_min_price) as EditText
        maxET = getView(R.id.item_search_pop_selector_right_max_price) as EditText
        // Assigning filters replaces any filters set on the EditText, so each field keeps only
        // this one.
        minET.filters = arrayOf(DecimalDigitsInputFilter())
        maxET.filters = arrayOf(DecimalDigitsInputFilter())
    }

    override fun updateData(
        isLast: Boolean,
        item: PropertyValue,
        selectCallBack: (Int, PropertyValue) -> Unit
    ) {
        // Throws ClassCastException if the item is not a PropertyGroup.
        item as PropertyGroup
        this.itemData = item
        //group title
        val title = item.title
        if (title != null) {
            setText(R.id.item_search_pop_selector_right_title_tv, title)
        }
        val titleList = item.propertyValues
        val realList = ArrayList<PropertyValue>()
        // Skips the two typed entries. For a list of five, the presets are indices 2, 3 and 4.
        titleList.forEachIndexed { index, propertyValue ->
            if (index > 1) {
                realList.add(propertyValue)
            }
        }
        if (realList.size > 0) {
            visible(recyclerView)
            // A new adapter is built on every bind with this row's position, so a recycled holder
            // never keeps another group's chips.
            rightChildAdapter =
                SearchFilterSelectorRightChildAdapter(realList, getPosition(), selectCallBack)
            recyclerView.init(rightChildAdapter, 3)
        } else {
            gone(recyclerView)
        }

        minPriceTitle = ""
        maxPriceTitle = ""

        // A missing entry or a non-numeric title is caught, and the field stays empty. For
        // example, "12.5" gives "12.5", while "0" or "abc" gives "". titleList[0] is read again
        // only after parsing succeeded, so an empty list cannot throw there.
        var priceValue = 0.0
        try {
            val titleMinStr = titleList[0].title
            if (!titleMinStr.isNullOrEmpty()) {
                priceValue = titleMinStr.toDouble()
            }
        } catch (e: Exception) {
        }

        //最小值/最大值
        minPriceTitle = if (priceValue > 0) "${titleList[0].title}" else ""

        priceValue = 0.0
        try {
            val titleMaxStlr = titleList[1].title
            if (!titleMaxStlr.isNullOrEmpty()) {
                priceValue = titleMaxStlr.toDouble()
            }
        } catch (e: Exception) {
        }
        maxPriceTitle = if (priceValue > 0) "${titleList[1].title}" else ""

        //获取最大值,最小值
        if (realList.size > 0) {
            // A selected preset overrides the typed bounds. If several presets are selected, the
            // last one wins.
            realList.forEach {
                if (it.selected) {
                    handlerMinWithMaxPrice(it)
                }
            }
        }


        // Must run after the titles are final, because addTextWatcher writes them into the fields.
        addTextWatcher(MINPRICE, minET)
        addTextWatcher(MAXPRICE, maxET)
        (getView(R.id.item_search_pop_selector_right_ll) as LinearLayout).tag = getPosition()
    }


    /**
     * 处理价格范围
     */
    fun handlerMinWithMaxPrice(propertyValue: PropertyValue) {
        // "10^50" gives min 10 and max 50. "10" sets only the min, so the max keeps the value
        // taken from entry 1. "10^" gives an empty max. More than two parts change nothing.
        val priceArr = (propertyValue.value as String?)!!.split("\\^".toRegex()).toTypedArray()
        try {
            when (priceArr.size) {
                1->{
                    minPriceTitle = priceArr[0]
                }
                2->{
                    minPriceTitle = priceArr[0]
                    maxPriceTitle = priceArr[1]
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * 添加监听
     *
     * @param key
     * @param editText
     */
    fun addTextWatcher(key: String, editText: EditText) {
        // The previous watcher is kept in the tag. It is removed first so that setText on a
        // recycled view does not trigger it, and so it cannot write into the group it was attached
        // for.
        val oldTextWatcher = editText.tag
        if (oldTextWatcher is TextWatcher) {
            editText.removeTextChangedListener(oldTextWatcher)
        }

        val title = if (key == MINPRICE) minPriceTitle else maxPriceTitle
        // No watcher is attached at this point, so filling the field does not trigger
        // afterTextChanged.
        editText.setText(title)

        //给property设置选中值
        val storedTitle = if (itemData.propertyValues.drop(2).any { it.selected }) "" else title
        if (key == MINPRICE) {
            // Writes the typed text back into the group so the min and max entries stay consistent
            // with the fields, and selected only when non-empty. A selected preset leaves them empty.
            itemData.propertyValues[0].title = storedTitle
            itemData.propertyValues[0].selected = storedTitle.length > 0
        } else {
            itemData.propertyValues[1].title = storedTitle
            itemData.propertyValues[1].selected = storedTitle.length > 0
        }

        val textWatcher = object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence?,
                i: Int,
                i1: Int,
                i2: Int
            ) {
            }

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                // Leading and trailing spaces are trimmed, so input of only blanks counts as empty
                // and leaves the entry unselected.
                val curPriceStr = editText.text.toString().trim()
                //给property设置选中值
                if (key == MINPRICE) {
                    minPriceTitle = curPriceStr
                    itemData.propertyValues[0].title = minPriceTitle
                    itemData.propertyValues[0].selected = curPriceStr.length > 0
                } else {
                    maxPriceTitle = curPriceStr
                    itemData.propertyValues[1].title = maxPriceTitle
                    itemData.propertyValues[1].selected = curPriceStr.length > 0
                }

                // Typing a custom price deselects every preset chip, so a preset and a typed range
                // are never both selected. rightChildAdapter is assigned only when presets exist,
                // matching this size check. A preset left the other entry empty while its field
                // shows the preset bound, so that field's text is stored too.
                if(itemData.propertyValues.size > 2){
                    val otherPriceStr = (if (key == MINPRICE) maxET else minET).text.toString().trim()
                    val otherValue = itemData.propertyValues[if (key == MINPRICE) 1 else 0]
                    otherValue.title = otherPriceStr
                    otherValue.selected = otherPriceStr.length > 0
                    itemData.propertyValues.forEachIndexed { index, propertyValue ->
                        if(index > 1){
                            propertyValue.selected = false
                        }
                    }
                    // Rebinds every chip so the grid shows that the presets are now deselected.
                    rightChildAdapter.notifyDataSetChanged()
                }
            }
        }
        editText.addTextChangedListener(textWatcher)
        // Storing the watcher here lets the next bind of this view find it and remove it. It
        // replaces any other tag on the field.
        editText.tag = textWatcher
    }
}
