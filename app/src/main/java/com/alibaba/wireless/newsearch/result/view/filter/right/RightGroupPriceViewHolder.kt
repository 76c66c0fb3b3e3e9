/*
 * Binds a price filter group made of a title, a grid of preset price options and two text inputs
 * for a minimum and maximum price. bindData stores the group index, listener, selection flags and
 * starting texts, then attaches a new PriceTextWatcher to each input. Typing in an input clears
 * the preset flags through that watcher. Tapping a preset arrives in onChildClick and may fill
 * both inputs. Either path ends in notifyPriceChange, which reports the group index, whether
 * anything is chosen, and both texts.
 */
package com.alibaba.wireless.newsearch.result.view.filter.right

import android.content.Context
import android.text.TextWatcher
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.filter.result.RightChildAdapter
import app.ui3.hide
import app.ui3.setupGridList
import app.ui3.show
import com.alibaba.wireless.R
import com.alibaba.wireless.newsearch.result.utils.ViewHolder
import com.alibaba.wireless.newsearch.result.view.filter.QFilterBean
import util.DimenUtil

class RightGroupPriceViewHolder(context: Context, layoutId: Int, parent: ViewGroup) : ViewHolder(context, layoutId, parent), OnRightChildClick {
    val minPriceEdit: EditText
    val maxPriceEdit: EditText
    val titleView: TextView
    val middleView: View
    val childRecyclerView: RecyclerView
    var childAdapter: RightChildAdapter? = null
    /**
     * Set only in bindData, so notifyPriceChange and the watchers must not run before the first
     * bind.
     */
    lateinit var priceChange: OnPriceAndQuantityChange
    /**
     * The list passed to bindData is also given to RightChildAdapter. PriceTextWatcher resets it
     * in place rather than replacing it.
     */
    lateinit var priceStateItems: ArrayList<Boolean>
    /**
     * Current input texts, held apart from the EditText contents so bindData can seed them and a
     * preset can overwrite them.
     */
    var minPriceText = ""
    var maxPriceText = ""
    val minPriceKey = "minPrice"
    val maxPriceKey = "maxPrice"
    var groupIndex: Int = -1

    /**
     * A recycled view still carries its old watcher in the tag. It is removed before setText so
     * that filling the box does not fire it. The new watcher is stored back in the tag for the
     * next bind and for onChildClick.
     */
    fun bindPriceInput(key: String, editText: EditText) {
        val tag = editText.tag
        if (tag is TextWatcher) {
            editText.removeTextChangedListener(tag)
        }
        // Key "minPrice" seeds the box from minPriceText, and any other key seeds it from
        // maxPriceText.
        val defaultText = if (minPriceKey.equals(key)) minPriceText else maxPriceText
        editText.setText(defaultText)
        val watcher = PriceTextWatcher(editText, this, key)
        editText.addTextChangedListener(watcher)
        editText.tag = watcher
    }

    /**
     * beSelected is true if any preset flag is true or either text is non-empty. For example, no
     * presets with min "" and max "50" still reports true. An empty flag list with both texts
     * empty reports false.
     */
    fun notifyPriceChange() {
        var beSelected = false
        for (state in priceStateItems) {
            if (state) {
                beSelected = true
                break
            }
        }
        if (minPriceText.isNotEmpty() || maxPriceText.isNotEmpty()) {
            beSelected = true
        }
        priceChange.onPriceChange(groupIndex, beSelected, minPriceText, maxPriceText)
    }

    fun bindData(index: Int,
                 priceStartTitle: String,
                 priceEndTitle: String,
                 bean: QFilterBean,
                 states: ArrayList<Boolean>,
                 priceChange: OnPriceAndQuantityChange) {
        this.groupIndex = index
        this.priceChange = priceChange
        this.priceStateItems = states
        this.minPriceText = priceStartTitle
        this.maxPriceText = priceEndTitle
        titleView.text = bean.name
        val childs = bean.children
        // The children must be a non-empty ArrayList to be cast for the adapter. A null or empty
        // list, or another list type, hides the grid instead.
        if (childs == null || childs.isEmpty() || childs !is ArrayList<*>) {
            childRecyclerView.hide()
        } else {
            childRecyclerView.show()
            @Suppress("UNCHECKED_CAST")
            childAdapter = RightChildAdapter(childs as ArrayList<QFilterBean>, states, index, 1, true, this)
            childRecyclerView.setupGridList(childAdapter!!)
        }
        // Runs after minPriceText and maxPriceText are assigned above, because bindPriceInput
        // reads them to fill the boxes.
        bindPriceInput(minPriceKey, minPriceEdit)
        bindPriceInput(maxPriceKey, maxPriceEdit)
    }

    init {
        val dimenUtil = DimenUtil
        minPriceEdit = getView(R.id.all_filter_right_min_price) as EditText
        maxPriceEdit = getView(R.id.all_filter_right_max_price) as EditText
        val priceLayout = getView(R.id.all_filter_right_ll_price) as LinearLayout
        titleView = getView(R.id.all_filter_right_title_tv) as TextView
        middleView = getView(R.id.view_price_middle) as View
        childRecyclerView = getView(R.id.all_filter_right_recyclerview) as RecyclerView
        // Sizes are set in code from dp values: 12 for title padding and margins, 8 for input
        // padding, 32 for input height, and 13 and 14 for text sizes, each applied as pixels.
        val leftMargin = dimenUtil.dp2pxInt(context, "12")
        val inputPadding = dimenUtil.dp2pxInt(context, "8")
        val inputHeightValue = dimenUtil.dp2pxInt(context, "32")
        val leftTextSizeValue = dimenUtil.dp2pxInt(context, "13").toFloat()
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (dimenUtil.dp2pxInt(context, "14")).toFloat())
        titleView.setPadding(leftMargin, leftMargin, 0, 0)
        (priceLayout.layoutParams as LinearLayout.LayoutParams).apply {
            this.leftMargin = leftMargin
            this.topMargin = leftMargin
        }
        minPriceEdit.layoutParams.height = inputHeightValue
        minPriceEdit.setPadding(inputPadding, 0, inputPadding, 0)
        minPriceEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, leftTextSizeValue)
        (middleView.layoutParams as LinearLayout.LayoutParams).apply {
            this.width = dimenUtil.dp2pxInt(context, "4")
            this.height = dimenUtil.dp2pxInt(context, "1")
            this.rightMargin = dimenUtil.dp2pxInt(context, "2")
            this.leftMargin = dimenUtil.dp2pxInt(context, "2")
        }
        maxPriceEdit.layoutParams.height = inputHeightValue
        maxPriceEdit.setPadding(inputPadding, 0, inputPadding, 0)
        maxPriceEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, leftTextSizeValue)
        (childRecyclerView.layoutParams as LinearLayout.LayoutParams).apply {
            this.leftMargin = leftMargin
            this.rightMargin = dimenUtil.dp2pxInt(context, "6")
            this.topMargin = dimenUtil.dp2pxInt(context, "6")
            this.bottomMargin = dimenUtil.dp2pxInt(context, "4")
        }
    }

    override fun onChildClick(position: Int, selected: Boolean, child: QFilterBean, clean: Boolean, groupIndex: Int, parent: QFilterBean?) {
        // Only when clean is set are the inputs overwritten with the option's min and max, and a
        // null bound becomes an empty string. Otherwise the texts stay as they are and only the
        // report is sent.
        if (clean) {
            // the watchers are detached while the inputs are filled from the chosen option
            minPriceText = child.min ?: ""
            val minPriceTextWatcher = minPriceEdit.tag
            // With no watcher in the tag yet, the field is updated but the box keeps its old text.
            if (minPriceTextWatcher is TextWatcher) {
                minPriceEdit.removeTextChangedListener(minPriceTextWatcher)
                minPriceEdit.setText(minPriceText)
                minPriceEdit.addTextChangedListener(minPriceTextWatcher)
            }
            maxPriceText = child.max ?: ""
            val maxPriceTextWatcher = maxPriceEdit.tag
            if (maxPriceTextWatcher is TextWatcher) {
                maxPriceEdit.removeTextChangedListener(maxPriceTextWatcher)
                maxPriceEdit.setText(maxPriceText)
                maxPriceEdit.addTextChangedListener(maxPriceTextWatcher)
            }
        }
        notifyPriceChange()
    }
}
