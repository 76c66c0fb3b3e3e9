/*
 * Keeps a minimum and a maximum price entry inside a RelativeLayout, and holds their current texts
 * in minPriceTitle and maxPriceTitle. updateData seeds those strings, then rebinds each EditText
 * through addTextWatcher. addTextWatcher writes the text and attaches a PriceTextWatcher, which
 * copies later edits back into the same fields and notifies onPriceStateListener. getPrice reads
 * the fields, clears both when neither parses to a nonzero number, swaps them when the minimum
 * exceeds the maximum, and returns them under "min" and "max". The constructors run initView,
 * which assigns the lateinit EditTexts before updateData can use them.
 */
package com.alibaba.wireless.newsearch.result.view.filter.sn

import android.content.Context
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.alibaba.wireless.R
import app.quickfilter.ui.DecimalInputFilter
import dimen.DimenUtil
import java.util.HashMap

class PriceDoubleInput : RelativeLayout{
    private lateinit var minEt:EditText
    private lateinit var maxEt:EditText
    internal var onPriceStateListener: OnPriceInputChangeListener? = null
    internal var minPriceTitle: String? = ""
    internal var maxPriceTitle: String? = ""
    /**
     * Internal rather than private, so PriceTextWatcher can compare its key against it.
     */
    internal val MIN_PRICE = "minPrice"
    private val MAX_PRICE = "maxPrice"
    constructor(context: Context):this(context,null)
    constructor(context: Context,attr: AttributeSet?):this(context,attr,0)
    constructor(context: Context,attr: AttributeSet?,int: Int):super(context,attr,int){
        initView(context)
    }

    fun addTextWatcher(key: String, input: EditText?) {

        // The tag holds the watcher from the previous call, so repeated updateData calls never
        // stack watchers. Removing it before setText also keeps the seed text from firing the old
        // watcher.
        val `object` = input!!.tag
        if (`object` is TextWatcher) {
            input.removeTextChangedListener(`object` as TextWatcher?)
        }
        // a max price of "0.0" is shown as empty
        input.setText(if (MIN_PRICE == key) minPriceTitle else if (MAX_PRICE == key) (if (maxPriceTitle == "0.0") "" else maxPriceTitle) else "")
        // The watcher is attached only after setText, so seeding the field does not call
        // inputChange.
        val inputTextWatcher = PriceTextWatcher(input, this, key)
        input.addTextChangedListener(inputTextWatcher)
        input.tag = inputTextWatcher
    }


    fun getPrice(): HashMap<String, String> {
        val data = HashMap<String,String>()
        // Empty or unparseable text counts as 0.0, so "abc" gives 0.0 here while the field keeps
        // "abc".
        val min = if (!TextUtils.isEmpty(this.minPriceTitle)) {
            try {
                java.lang.Double.parseDouble(this.minPriceTitle!!)
            } catch (ex: Exception) {
                0.0
            }

        } else {
            0.0
        }
        val max = if (!TextUtils.isEmpty(this.maxPriceTitle)) {
            try {
                java.lang.Double.parseDouble(this.maxPriceTitle!!)
            } catch (ex: Exception) {
                0.0
            }

        } else {
            0.0
        }

        // For example, "0" and "" both give 0.0, so both fields are cleared and "0" comes back as
        // "".
        if (min == 0.0 && max == 0.0) {
            this.minPriceTitle = ""
            this.maxPriceTitle = ""
        }
        // The swap happens only when both fields are nonempty; min "50" and max "10" become min
        // "10" and max "50". The fields change but the EditTexts keep their old text.
        if (!TextUtils.isEmpty(this.minPriceTitle) && !TextUtils.isEmpty(this.maxPriceTitle)) {
            if (min > max) {
                val tem = this.minPriceTitle
                this.minPriceTitle = this.maxPriceTitle
                this.maxPriceTitle = tem
            }
        }
        data.put("min",this.minPriceTitle ?: "")
        data.put("max", this.maxPriceTitle ?: "")

        return data
    }
    fun initView(context: Context?) {
        val filters = arrayOf<InputFilter>(DecimalInputFilter())


        val layoutPadding = DimenUtil.dimen(context, "12")
        val layoutSpace = DimenUtil.dimen(context, "8")
        val inputHeight = DimenUtil.dimen(context, "32")
        // Inflates into this view, so the ids looked up below must exist in that layout.
        View.inflate(context, R.layout.quick_filter_pop_price_input, this)
        val priceRangeLayout = findViewById<View>(R.id.popup_window_price_range) as LinearLayout
        val view = findViewById<View>(R.id.view_middle) as View
        minEt = findViewById<View>(R.id.popup_window_price_range_min_price) as EditText

        minEt.filters = filters
        maxEt = findViewById<View>(R.id.popup_window_price_range_max_price) as EditText
        maxEt.filters = filters

        priceRangeLayout.setPadding(layoutPadding, layoutSpace, layoutPadding, 0)
        minEt.layoutParams.height = inputHeight
        minEt.setPadding(layoutSpace, 0, layoutSpace, 0)
        // The text size reuses the pixel value of the horizontal padding.
        minEt.setTextSize(TypedValue.COMPLEX_UNIT_PX, layoutPadding.toFloat())

        view.layoutParams.width = DimenUtil.dimen(context, "4")
        view.layoutParams.height = DimenUtil.dimen(context, "1")
        (view.layoutParams as LinearLayout.LayoutParams).leftMargin = layoutPadding
        (view.layoutParams as LinearLayout.LayoutParams).rightMargin = layoutPadding

        maxEt.layoutParams.height = inputHeight
        maxEt.setPadding(layoutSpace, 0, layoutSpace, 0)
        maxEt.setTextSize(TypedValue.COMPLEX_UNIT_PX, layoutPadding.toFloat())

    }
    fun setPriceInputChangeListener(priceInputChangeListener: OnPriceInputChangeListener?) {
        this.onPriceStateListener = priceInputChangeListener
    }
    fun updateData(minPrice: String?, maxPrice: String?) {

        val min = if (!TextUtils.isEmpty(minPrice)) {
            try {
                java.lang.Double.parseDouble(minPrice!!)
            } catch (ex: Exception) {
                0.0
            }

        } else {
            0.0
        }
        // A negative value leaves the previous title in place; "-5" keeps the old min. An
        // unparseable string parses as 0.0 and is stored as given.
        if (min >= 0) {
            this.minPriceTitle = minPrice
        }
        val max = if (!TextUtils.isEmpty(maxPrice)) {
            try {
                java.lang.Double.parseDouble(maxPrice!!)
            } catch (ex: Exception) {
                0.0
            }

        } else {
            0.0
        }
        if (max >= 0) {
            this.maxPriceTitle = maxPrice
        }
        // This is the same clearing rule as in getPrice, applied before the EditTexts are
        // refreshed.
        if (min == 0.0 && max == 0.0) {
            this.minPriceTitle = ""
            this.maxPriceTitle = ""
        }
        // The EditTexts are refilled from the fields, which may now be cleared.
        addTextWatcher(MIN_PRICE, minEt)
        addTextWatcher(MAX_PRICE, maxEt)
    }

    interface OnPriceInputChangeListener {
        fun inputChange()
    }
}
