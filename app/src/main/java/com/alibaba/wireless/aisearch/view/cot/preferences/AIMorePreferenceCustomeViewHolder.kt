/*
 * Binds one preference group row: an optional title, a grid of selectable options backed by a new
 * AIMorePreferenceOptionChildAdapter, and a text field for a custom value. The constructor sets
 * sizes and wires the field's focus, keyboard-action and clear-icon listeners once. updateData
 * must then run on every bind to supply the group, the shared selection list and the callbacks.
 * Text flows out through OnPreferencCustomChange: onCustomChange fires on every edit, and
 * onCustomDoneClick fires when the keyboard's Done action has non-blank text. Both carry the row's
 * current adapter position.
 */
package com.alibaba.wireless.aisearch.view.cot.preferences

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.wireless.R
import com.alibaba.wireless.aisearch.model.AIPreferenceBean
import com.alibaba.wireless.aisearch.model.AIPreferenceTitleBean
import com.alibaba.wireless.common.DpConstants
import com.alibaba.wireless.newsearch.result.utils.ViewHolder
import com.alibaba.wireless.search.widget.extensions.gone
import com.alibaba.wireless.search.widget.extensions.init
import com.alibaba.wireless.search.widget.extensions.visible

import java.util.ArrayList

class AIMorePreferenceCustomeViewHolder(context: Context, parent: ViewGroup, layoutId: Int) : ViewHolder(context, parent, layoutId) {

    private val tvTitle: TextView = getView(R.id.more_preference_title_tv)
    private var editText: EditText = getView(R.id.more_preference_custom_et)
    private var llCustomContent: LinearLayout = getView(R.id.more_preference_custom_ll)
    private var ivClear: ImageView = getView(R.id.iv_custom_et_clear)
    private val recyclerView: RecyclerView = getView(R.id.preference_option_recyclerview)
    private var itemData: AIPreferenceTitleBean? = null
    private var customChange: OnPreferencCustomChange? = null
    private var childAdapter: AIMorePreferenceOptionChildAdapter? = null

    /**
     * DpConstants values are applied as pixel sizes. Each layout params object is edited in place
     * and takes effect when the views are next laid out.
     */
    init {
        //adjust size ,position and margin

        val dp12 = DpConstants.dp12
        val dp6 = DpConstants.dp6
        val f = DpConstants.dp14.toFloat()

        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, DpConstants.dp14.toFloat())
        tvTitle.setPadding(dp12, dp12, 0, dp6)

        var params = llCustomContent.layoutParams as LinearLayout.LayoutParams
        params.height = DpConstants.dp42
        params.leftMargin = dp12
        params.rightMargin = dp12
        params.topMargin = dp6
        params.bottomMargin = 0

        editText.setPadding(dp12, 0, dp6, 0)
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, f)

        ivClear.layoutParams.width = DpConstants.dp22
        ivClear.layoutParams.height = DpConstants.dp22
        ivClear.setPadding(0, 0, dp6, 0)


        params = recyclerView.layoutParams as LinearLayout.LayoutParams
        params.leftMargin = dp12
        params.topMargin = dp6
        params.rightMargin = dp6
        params.bottomMargin = 0

        // The clear icon shows only while the field has focus and hides as soon as focus moves
        // elsewhere.
        editText.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                ivClear.visibility = View.VISIBLE
            } else {
                ivClear.visibility = View.GONE
            }
        }

        // The custom text is reported only for the Done action, after trimming, and only once
        // updateData has set itemData. Blank input such as "  " is dropped. Returning false leaves
        // the default Done handling to the system.
        editText.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                val text = editText.text.toString().trim()

                if (!TextUtils.isEmpty(text)) {
                    itemData?.let {
                        customChange?.onCustomDoneClick(text, adapterPosition, it)
                    }
                }
            }
            false
        }

        ivClear.setOnClickListener {
            editText.text.clear()
        }
    }

    /**
     * childStateList goes to the child adapter by reference, so tapping an option toggles entries
     * in the caller's list directly.
     */
    fun updateData(
        item: AIPreferenceTitleBean,
        childStateList: ArrayList<Boolean>,
        custom: String,
        customChange: OnPreferencCustomChange, childClick: OnPreferenceChildClick
    ) {
        itemData = item
        this.customChange = customChange

        if (TextUtils.isEmpty(item.title)) {
            tvTitle.gone()
        } else {
            tvTitle.visible()
            tvTitle.text = item.title
        }

        // Only an ArrayList of children shows the grid; a null, empty or other list type hides it.
        // Each bind builds a fresh child adapter with the current adapterPosition as its parent
        // position.
        if (!item.children.isNullOrEmpty() && item.children is ArrayList) {
            val listData = item.children as ArrayList<AIPreferenceBean>
            recyclerView.visible()
            childAdapter = AIMorePreferenceOptionChildAdapter(listData, childStateList, adapterPosition, false, childClick)
            recyclerView.init(childAdapter!!, 3)
        } else {
            recyclerView.gone()
        }

        //edittext
        if (editText.tag is TextWatcher) editText.removeTextChangedListener((editText.tag as TextWatcher))
        editText.setText(custom)
        val watcher: TextWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                val customStr = editText.text.toString().trim()
                customChange?.onCustomChange(customStr, adapterPosition, item)
            }
        }

        editText.addTextChangedListener(watcher)
        editText.tag = watcher

    }
}
