/*
 * A LinearLayout that, once fill is called, holds the error layout stacked vertically and
 * centered; fill returns the same view, so it can be created and filled in one expression.
 */
package com.alibaba.wireless.cyber.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.alibaba.wireless.R

class CyberErrorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    fun fill(layoutInflater: LayoutInflater = LayoutInflater.from(context)) : CyberErrorView{
        // Passing this as root attaches the inflated views as children, so each extra call adds
        // another copy.
        layoutInflater.inflate(R.layout.layout_error, this)
        orientation = VERTICAL
        gravity = Gravity.CENTER
        return this
    }
}
