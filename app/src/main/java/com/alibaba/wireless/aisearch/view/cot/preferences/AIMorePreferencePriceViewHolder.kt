/*
 * Shows an editable price range: a title plus min and max EditTexts, each overlaid by a hint
 * TextView. updateData stores the item, the callback and the starting texts, then calls
 * addTextWatcher for each field. That method swaps out the previous watcher, writes the text, and
 * attaches a new one. On each edit the watcher stores the trimmed text in minPriceTitle or
 * maxPriceTitle, toggles the hint and padding, and reports both values through onPriceChange.
 * updateData must run before the user can type, because priceChange is lateinit and onPriceChange
 * would otherwise throw UninitializedPropertyAccessException.
 */
package com.alibaba.wireless.aisearch.view.cot.preferences

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.wireless.R
import com.alibaba.wireless.aisearch.model.AIPreferenceTitleBean
import com.alibaba.wireless.common.DpConstants
import com.alibaba.wireless.newsearch.result.utils.ViewHolder

class AIMorePreferencePriceViewHolder(
    context: Context,
    parent: ViewGroup,
    layoutId: Int
) : ViewHolder(context, parent, layoutId) {
    private var itemData: AIPreferenceTitleBean? = null
    private lateinit var priceChange:OnPreferencePriceChange

    private val twelveSize = DpConstants.dp12
    private val eightSize = DpConstants.dp8
    private val editHeight = DpConstants.dp32
    // 提示文案显示时输入框右侧预留的内边距
    private val editHintPadding = DpConstants.dp53
    private val editTextSize = DpConstants.dp14.toFloat()

    val minET: EditText
    val maxET: EditText
    private val llPriceContent: LinearLayout
    private val tvTitle: TextView
    private val priceMiddleView: View
    private val flEdtMin: FrameLayout
    val tvHintMin: TextView
    private val flEdtMax: FrameLayout
    val tvHintMax: TextView

    /**
     * Hold the current trimmed text of each field. They seed the fields on bind and are the values
     * reported to the callback.
     */
    var minPriceTitle = ""
    var maxPriceTitle = ""

    /**
     * Any key other than MINPRICE is treated as the max field in addTextWatcher.
     */
    val MINPRICE = "minPrice"
    private val MAXPRICE = "maxPrice"

    init {
        //views初始化
        minET = getView<View>(R.id.more_preference_min_price) as EditText
        maxET = getView<View>(R.id.more_preference_max_price) as EditText
        llPriceContent = getView<View>(R.id.more_preference_ll_price) as LinearLayout
        tvTitle = getView<View>(R.id.more_preference_title_tv) as TextView
        priceMiddleView = getView<View>(R.id.view_price_middle) as View
        flEdtMin = getView<View>(R.id.fl_edt_min) as FrameLayout
        tvHintMin = getView<View>(R.id.tv_hint_min) as TextView
        flEdtMax = getView<View>(R.id.fl_edt_max) as FrameLayout
        tvHintMax = getView<View>(R.id.tv_hint_max) as TextView

        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, DpConstants.dp14.toFloat())
        tvTitle.setPadding(twelveSize, twelveSize, 0, 0)

        //最外部llPriceContent设置
        val layoutParams = llPriceContent.layoutParams as LinearLayout.LayoutParams
        layoutParams.leftMargin = twelveSize
        layoutParams.rightMargin = twelveSize
        layoutParams.topMargin = twelveSize
        layoutParams.bottomMargin = DpConstants.dp10

        //flEdtMin设置
        flEdtMin.layoutParams.height = editHeight
        tvHintMin.setTextSize(TypedValue.COMPLEX_UNIT_PX,editTextSize)
        // The starting padding assumes the hint is showing, matching the empty-content state in
        // editHintControl.
        minET.setPadding(eightSize,0,editHintPadding,0)
        minET.setTextSize(TypedValue.COMPLEX_UNIT_PX,editTextSize)

        //priceMiddleView设置
        val fsWW = priceMiddleView.layoutParams as LinearLayout.LayoutParams
        fsWW.width = DpConstants.dp4
        fsWW.height = DpConstants.dp1
        fsWW.rightMargin = twelveSize
        fsWW.leftMargin = twelveSize

        //flEdtMax设置
        flEdtMax.layoutParams.height = editHeight
        tvHintMax.setTextSize(TypedValue.COMPLEX_UNIT_PX,editTextSize)
        maxET.setPadding(eightSize,0,editHintPadding,0)
        maxET.setTextSize(TypedValue.COMPLEX_UNIT_PX,editTextSize)
    }

    fun updateData(priceStartTitle:String,priceEndTitle:String,
                   item: AIPreferenceTitleBean,
                   priceChange: OnPreferencePriceChange
    ) {
        itemData = item
        this.priceChange = priceChange
        minPriceTitle = priceStartTitle
        maxPriceTitle = priceEndTitle
        tvTitle.text = item.title

        //添加价格输入监听
        addTextWatcher(MINPRICE,minET)
        addTextWatcher(MAXPRICE,maxET)
    }

    private fun addTextWatcher(key:String, editText: EditText){
        // The previous watcher is kept in the tag so a recycled holder can detach it. Without
        // that, edits would also fire watchers from earlier binds.
        val textWatcher = editText.tag
        if(textWatcher !=null && textWatcher is TextWatcher) {
            editText.removeTextChangedListener(textWatcher)
        }

        if(MINPRICE == key){
            editHintControl(minET,tvHintMin,minPriceTitle)
            // The text is set while no watcher is attached, so binding does not trigger
            // onPriceChange.
            editText.setText(minPriceTitle)
        }else{
            editHintControl(maxET,tvHintMax,maxPriceTitle)
            editText.setText(maxPriceTitle)
        }

        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // The value is trimmed: typing " 12 " stores "12", and only spaces counts as
                // empty, so the hint reappears.
                val title = editText.text.toString().trim()
                if(MINPRICE == key){
                    editHintControl(minET,tvHintMin,title)
                    minPriceTitle = title
                }else {
                    editHintControl(maxET,tvHintMax,title)
                    maxPriceTitle = title
                }
                // Fires on every text change, including each keystroke.
                onPriceChange()
            }
        }
        editText.addTextChangedListener(watcher)
        editText.tag = watcher
    }

    internal fun onPriceChange(){
        // The flag is true when either bound has text. For example, min "10" and max "" reports
        // true, "10", "". The position is read at edit time.
        priceChange.onPriceChange(adapterPosition ,minPriceTitle.isNotEmpty() || maxPriceTitle.isNotEmpty() ,minPriceTitle,maxPriceTitle)
    }

    /**
     * The visibility checks mean padding changes only when the hint actually switches. Empty
     * content shows the hint and reserves the wider right padding so text does not run under it.
     * Non-empty content hides the hint and uses equal 8 dp padding.
     */
    internal fun editHintControl(editText: EditText,tvHint:TextView,content:String) {
        if (TextUtils.isEmpty(content)) {
            if (tvHint.visibility != View.VISIBLE) {
                tvHint.visibility = View.VISIBLE
                editText.setPadding(eightSize, 0, editHintPadding, 0)
            }
        } else {
            if (tvHint.visibility != View.GONE) {
                tvHint.visibility = View.GONE
                editText.setPadding(eightSize, 0, eightSize, 0)
            }
        }
    }
}
