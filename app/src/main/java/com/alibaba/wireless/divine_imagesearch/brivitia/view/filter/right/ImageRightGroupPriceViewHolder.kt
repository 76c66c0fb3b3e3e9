/*
 * Binds the price section of the filter panel: a title, min and max price fields and an optional
 * grid of preset price options. bindPriceState must run first, because it assigns the lateinit
 * priceStates list and the listener that the text watchers and notifyPriceChange read. The same
 * priceStates list is handed to ChildListAdapter, so typing a price clears every preset selection
 * in it. Picking a preset through onChildClick writes its min and max into the fields while their
 * watchers are detached. Every change ends in notifyPriceChange.
 */
package com.alibaba.wireless.divine_imagesearch.brivitia.view.filter.right

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.wireless.R
import com.alibaba.wireless.divine_imagesearch.brivitia.view.adapter.ViewHolder
import com.alibaba.wireless.divine_imagesearch.brivitia.view.filter.ImageFilterBean
import com.alibaba.wireless.divine_imagesearch.brivitia.view.filter.city.OnPriceAndQuantityChange
import com.alibaba.wireless.divine_imagesearch.brivitia.view.filter.city.OnRightChildClick
import filter.adapter.ChildListAdapter
import ui.dimen.SystemUtil

class ImageRightGroupPriceViewHolder(context: Context, layoutId: Int, parent: ViewGroup) :
    ViewHolder(context, layoutId, parent),
    OnRightChildClick {

    val context: Context
    val minPriceEdit: EditText
    val maxPriceEdit: EditText
    val priceLayout: LinearLayout
    val titleText: TextView
    val dividerView: View
    val childRecycler: RecyclerView
    /**
     * This is the list object passed to ChildListAdapter. The watcher writes its entries in place
     * rather than replacing the list.
     */
    lateinit var priceStates: ArrayList<Boolean>
    var childAdapter: ChildListAdapter? = null
    lateinit var priceChangeListener: OnPriceAndQuantityChange

    /**
     * Field text trimmed by the watcher; notifyPriceChange counts an empty string as unset.
     */
    var minPrice = ""
    var maxPrice = ""

    val minPriceKey = "minPrice"
    val maxPriceKey = "maxPrice"

    init {
        this.context = context
        minPriceEdit = getView(R.id.all_filter_right_min_price)!!
        maxPriceEdit = getView(R.id.all_filter_right_max_price)!!
        priceLayout = getView(R.id.all_filter_right_ll_price)!!
        titleText = getView(R.id.all_filter_right_title_tv)!!
        dividerView = getView(R.id.view_price_middle)!!
        childRecycler = getView(R.id.all_filter_right_recyclerview)!!
        val d12 = SystemUtil.parseSize(context, "12", -1)
        val d8 = SystemUtil.parseSize(context, "8", -1)
        val d32 = SystemUtil.parseSize(context, "32", -1)
        val d13 = SystemUtil.parseSize(context, "13", -1).toFloat()

        titleText.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            SystemUtil.parseSize(context, "14", -1).toFloat()
        )
        titleText.setPadding(d12, d12, 0, 0)
        val linearParams = priceLayout.layoutParams as LinearLayout.LayoutParams
        linearParams.leftMargin = d12
        linearParams.topMargin = d12
        minPriceEdit.layoutParams.height = d32
        minPriceEdit.setPadding(d8, 0, d8, 0)
        minPriceEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, d13)

        val dividerParams = dividerView.layoutParams as LinearLayout.LayoutParams
        dividerParams.width = SystemUtil.parseSize(context, "4", -1)
        dividerParams.height = SystemUtil.parseSize(context, "1", -1)
        dividerParams.rightMargin = SystemUtil.parseSize(context, "2", -1)
        dividerParams.leftMargin = SystemUtil.parseSize(context, "2", -1)

        maxPriceEdit.layoutParams.height = d32
        maxPriceEdit.setPadding(d8, 0, d8, 0)
        maxPriceEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, d13)

        val recycleParams = childRecycler.layoutParams as LinearLayout.LayoutParams
        recycleParams.leftMargin = d12
        recycleParams.rightMargin = SystemUtil.parseSize(context, "6", -1)
        recycleParams.topMargin = SystemUtil.parseSize(context, "6", -1)
        recycleParams.bottomMargin = SystemUtil.parseSize(context, "4", -1)
    }

    /**
     * Copies one field's trimmed text into the matching holder field after each edit. Example:
     * with states [false, true, false], the user types " 5" in the min field. minPrice becomes
     * "5", every state becomes false, the adapter redraws and the listener receives true as the
     * active flag.
     */
    internal class PriceTextWatcher(
        val text: EditText,
        val holder: ImageRightGroupPriceViewHolder,
        val key: String
    ) : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            val value = text.text.toString().trim()
            if (holder.minPriceKey == key) holder.minPrice = value else holder.maxPrice = value
            if (holder.priceStates.isEmpty()) {
            } else {
                for (i in 0 until holder.priceStates.size)
                    holder.priceStates[i] = false
                holder.childAdapter?.notifyDataSetChanged()
            }
            holder.notifyPriceChange()
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }
    }


    /**
     * The previous watcher is kept in the view tag so it can be removed before setText. Otherwise,
     * restoring the saved text would fire it, clear the preset states and notify the listener, and
     * a recycled field would gain a second watcher.
     */
    fun bindPriceWatcher(key: String, view: EditText) {
        val oldWatcher = view.tag
        if (oldWatcher is TextWatcher) {
            view.removeTextChangedListener(oldWatcher)
        }
        view.setText(if (minPriceKey == key) minPrice else maxPrice)
        val watcher = PriceTextWatcher(view, this, key)
        view.addTextChangedListener(watcher)
        view.tag = watcher
    }

    /**
     * Reports this row's adapter position, an active flag and both price strings. The flag is true
     * when any preset is selected or either price field holds text. With all states false and both
     * prices empty, it reports false.
     */
    fun notifyPriceChange() {
        //回调
        var hasFind = false
        for (b in priceStates) {
            if (b) {
                hasFind = true
            }
        }
        priceChangeListener.onPriceChange(
            adapterPosition,
            hasFind || !minPrice.isEmpty() || !maxPrice.isEmpty(),
            minPrice,
            maxPrice
        )
    }

    fun bindPriceState(
        selected: Boolean,
        minPrice: String,
        maxPrice: String,
        bean: ImageFilterBean,
        priceStates: ArrayList<Boolean>,
        priceChangeListener: OnPriceAndQuantityChange
    ) {
        this.priceChangeListener = priceChangeListener
        this.priceStates = priceStates
        this.minPrice = minPrice
        this.maxPrice = maxPrice

        titleText.text = bean.name
        val children = bean.children
        // If children is not a non-empty ArrayList, the grid is hidden and the price row gets a
        // bottom margin only while the section is selected.
        if (children.isNullOrEmpty() || children !is ArrayList<ImageFilterBean>) {
            childRecycler.visibility = View.GONE
            (priceLayout.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin = if (selected) {
                SystemUtil.parseSize(context, "10", -1)
            } else {
                0
            }
        } else {
            childRecycler.visibility = View.VISIBLE
            val pos = adapterPosition
            // A new adapter is built on each bind with this holder as its click callback, so
            // preset clicks arrive in onChildClick.
            childAdapter =
                ChildListAdapter(children, priceStates, pos, 1, true, this)
            childRecycler.layoutManager = GridLayoutManager(context, 3)
            childRecycler.adapter = childAdapter
            (priceLayout.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin = 0
        }
        // Watchers are bound last so that the fields show the minPrice and maxPrice just assigned
        // above.
        bindPriceWatcher(minPriceKey, minPriceEdit)
        bindPriceWatcher(maxPriceKey, maxPriceEdit)
    }

    override fun onChildClick(
        position: Int,
        selected: Boolean,
        child: ImageFilterBean,
        updateState: Boolean,
        parentPosition: Int,
        parentBean: ImageFilterBean?
    ) {
        // Only when updateState is set are the preset's min and max copied in, with a null bound
        // becoming an empty string. The listener is notified either way.
        if (updateState) {
            minPrice = child.min ?: ""
            minPriceEdit.let {
                val watcher = it.tag
                // Detaching the watcher around setText stops afterTextChanged from clearing the
                // preset state that the click just set. If the tag holds no watcher, the field
                // text is left as it was, although minPrice is still updated.
                if (watcher is TextWatcher) {
                    it.removeTextChangedListener(watcher)
                    it.setText(this.minPrice)
                    it.addTextChangedListener(watcher)
                }
            }

            maxPrice = child.max ?: ""
            maxPriceEdit.let {
                val watcher = it.tag
                if (watcher is TextWatcher) {
                    it.removeTextChangedListener(watcher)
                    it.setText(this.maxPrice)
                    it.addTextChangedListener(watcher)
                }
            }
        }

        notifyPriceChange()
    }
}
