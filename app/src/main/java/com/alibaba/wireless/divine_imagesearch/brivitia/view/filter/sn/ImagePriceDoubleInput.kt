/*
 * Builds a two-field price range input: it inflates its layout, limits both fields with a
 * DecimalInputFilter and sets their sizes from DimenUtil pixel values. The price text is kept in
 * minPriceTitle and maxPriceTitle. updateData writes these properties, then addTextWatcher copies
 * them into the fields and attaches a fresh PriceTextWatcher. That watcher writes each edit back
 * into the same properties and notifies onPriceStateListener. getPrice normalises the pair before
 * returning it under "min" and "max". Inside this class, watchers are attached only through
 * updateData, so edits are tracked only after it has run.
 */
package com.alibaba.wireless.divine_imagesearch.brivitia.view.filter.sn

import android.content.Context
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import com.alibaba.wireless.R
import app.quickfilter.ui.DecimalInputFilter
import dimen.DimenUtil

/**
 * @description
 * 来图价格区间筛选
 */
class ImagePriceDoubleInput @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Assigned in initView, which runs from init, so the field is set before any public method can
     * use it.
     */
    private lateinit var minEt: EditText
    private lateinit var maxEt: EditText
    /**
     * Invoked by PriceTextWatcher after every edit to either field, once the matching title has
     * been updated.
     */
    var onPriceStateListener: OnPriceInputChangeListener? = null

    /**
     * Holds the raw text, not a number. Both updateData and PriceTextWatcher write it, and
     * getPrice may clear or swap it.
     */
    var minPriceTitle: String? = ""
    var maxPriceTitle: String? = ""

    /**
     * This key is public because PriceTextWatcher compares against it. Any other key, not only
     * MAX_PRICE, is treated as the maximum field.
     */
    val MIN_PRICE = "minPrice";
    private val MAX_PRICE = "maxPrice"

    init {
        initView(context)
    }

    interface OnPriceInputChangeListener {
        fun inputChange()
    }

    /**
     * 给输入框增加对应的输入事件
     * @param key
     * @param text
     */
    fun addTextWatcher(key: String, text: EditText?) {
        // The field's tag holds its current watcher, so repeated calls replace it instead of
        // stacking watchers. Removing it before setText also stops the old watcher from reacting
        // to the programmatic text.
        if (text!!.tag is TextWatcher) {
            text.removeTextChangedListener(text.tag as TextWatcher)
        }
        // A maximum of exactly "0.0" is shown as an empty field. An unknown key also clears the
        // field.
        text.setText(if (MIN_PRICE == key) this.minPriceTitle else if (MAX_PRICE == key) (if (maxPriceTitle != "0.0") maxPriceTitle else "") else "")

        // The watcher is added after setText, so filling the field here does not echo back through
        // the listener.
        val textWatcher = PriceTextWatcher(text, this, key)

        text.addTextChangedListener(textWatcher)
        text.tag = textWatcher
    }

    /**
     * 将外部自定义输入的控件改动的数值保存
     */
    fun getPrice(): HashMap<String, String> {
        val price = HashMap<String, String>()


        // Empty or unparseable text counts as 0.0. The same rule applies to the maximum.
        val min = if (!TextUtils.isEmpty(minPriceTitle)) {
            try {
                minPriceTitle!!.toDouble()
            } catch (e: Exception) {
                0.0
            }
        } else {
            0.0
        }
        val max = if (!TextUtils.isEmpty(maxPriceTitle)) {
            try {
                maxPriceTitle!!.toDouble()
            } catch (e: Exception) {
                0.0
            }
        } else {
            0.0
        }

        // 当两框数值都为0，直接当作输入框为空，不响应
        if (min == 0.0 && max == 0.0) {
            // For example, "0" and "0.00" both parse to 0.0, so both titles become empty.
            minPriceTitle = ""
            maxPriceTitle = ""
        }

        // 输入框都有值，但是前一个框的值比后一个框值大，数值做交换
        if (!minPriceTitle.isNullOrEmpty() && !maxPriceTitle.isNullOrEmpty() && min > max) {
            // The swap compares parsed numbers but exchanges the raw strings. For example, min
            // "50" and max "10" become min "10" and max "50", and the stored titles stay swapped.
            val tmp = minPriceTitle
            minPriceTitle = maxPriceTitle
            maxPriceTitle = tmp
        }
        price["min"] = minPriceTitle ?: ""
        price["max"] = maxPriceTitle ?: ""

        return price
    }

    fun initView(context: Context?) {

        // 限制输入数字过滤器
        val digits: Array<InputFilter> = arrayOf(DecimalInputFilter())

        inflate(context, R.layout.quick_image_filter_pop_sn_price_input, this)
        val priceRange: LinearLayout = findViewById(R.id.popup_window_price_range)
        val viewMiddle = findViewById<View>(R.id.view_middle)
        minEt = findViewById(R.id.popup_window_price_range_min_price)
        minEt.filters = digits
        maxEt = findViewById(R.id.popup_window_price_range_max_price)
        maxEt.filters = digits

        priceRange.setPadding(DimenUtil.getPx(context, "9"), DimenUtil.getPx(context, "14"), DimenUtil.getPx(context, "9"), 0)

        // 最小价格
        minEt.layoutParams.height = DimenUtil.getPx(context, "33")
        minEt.setPadding(DimenUtil.getPx(context, "8"), 0, DimenUtil.getPx(context, "8"), 0)
        minEt.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtil.getPx(context, "13").toFloat())

        // 到
        viewMiddle.layoutParams.width = DimenUtil.getPx(context, "6")
        viewMiddle.layoutParams.height = DimenUtil.getPx(context, "1")
        // Inside this LinearLayout subclass, LayoutParams resolves to LinearLayout.LayoutParams,
        // which gives access to the margins.
        val lp = viewMiddle.layoutParams as LayoutParams
        lp.leftMargin = DimenUtil.getPx(context, "18")
        lp.rightMargin = DimenUtil.getPx(context, "18")

        // 最大价格
        maxEt.layoutParams.height = DimenUtil.getPx(context, "33")
        maxEt.setPadding(DimenUtil.getPx(context, "8"), 0, DimenUtil.getPx(context, "8"), 0)
        maxEt.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtil.getPx(context, "13").toFloat())


    }

    fun setPriceInputChangeListener(onPriceStateListener: OnPriceInputChangeListener?) {
        this.onPriceStateListener = onPriceStateListener
    }

    /**
     * 改变输入框的数值
     */
    fun updateData(newMinPrice: String?, newMaxPrice: String?) {
        val min = if (!TextUtils.isEmpty(newMinPrice)) {
            try {
                newMinPrice!!.toDouble()
            } catch (e: Exception) {
                0.0
            }
        } else {
            0.0
        }
        // A negative value leaves the previous minimum unchanged. An empty or unparseable value
        // counts as 0.0 and is still stored.
        if (min >= 0.0) {
            minPriceTitle = newMinPrice
        }
        val max = if (!TextUtils.isEmpty(newMaxPrice)) {
            try {
                newMaxPrice!!.toDouble()
            } catch (e: Exception) {
                0.0
            }
        } else {
            0.0
        }
        if (max >= 0.0) {
            maxPriceTitle = newMaxPrice
        }
        // 当两框数值都为0，直接当作输入框为空，不响应
        if (min == 0.0 && max == 0.0) {
            minPriceTitle = ""
            maxPriceTitle = ""
        }
        // Rewrites both fields from the titles and re-attaches their watchers.
        addTextWatcher(MIN_PRICE, minEt)
        addTextWatcher(MAX_PRICE, maxEt)
    }

}
