/*
 * Single tab cell for the floating header, which inflates its layout into itself and then looks up
 * its title text and indicator views. Its selection state drives the styling: a selected cell
 * shows bold 16sp text with the indicator visible, and any other cell shows normal 15sp text with
 * the indicator hidden.
 */
package com.alibaba.wireless.workbench.v2.upnew.floattab

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.AttrRes
import com.alibaba.wireless.R

class UpNewFloatHeaderItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    lateinit var headerIndicator: View
    lateinit var headerText: TextView

    init {
        // Inflation must come before init(), because init() finds its views among the children
        // added here.
        LayoutInflater.from(context).inflate(R.layout.up_new_float_header_item, this, true)
        init()
    }

    fun init() {
        headerText = findViewById<View>(R.id.header_text) as TextView
        headerText.setTypeface(null, Typeface.NORMAL)

        headerIndicator = findViewById<View>(R.id.header_indicator) as View
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        if (selected) {
            headerText.setTypeface(null, Typeface.BOLD)
            headerText.textSize = 16f

            headerIndicator.visibility = VISIBLE
        } else {
            headerText.setTypeface(null, Typeface.NORMAL)
            headerText.textSize = 15f

            // INVISIBLE rather than GONE keeps the indicator's space in the layout.
            headerIndicator.visibility = INVISIBLE
        }
    }

}
