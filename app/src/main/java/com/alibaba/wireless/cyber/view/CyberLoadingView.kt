/*
 * An open LinearLayout that, once fill is called, holds the loading layout stacked vertically and
 * centered, and returns itself so creation and filling chain together.
 */
package com.alibaba.wireless.cyber.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.alibaba.wireless.R

open class CyberLoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /**
     * The default inflater comes from the view's own context, so callers pass one only to use a
     * different inflater.
     */
    fun fill(layoutInflater: LayoutInflater = LayoutInflater.from(context)) : CyberLoadingView {

            layoutInflater.inflate(R.layout.layout_loading, this)
            orientation = VERTICAL
            gravity = Gravity.CENTER
            return this

    }
}
