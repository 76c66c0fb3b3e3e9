/*
 * Gives a vertically stacked, centered container whose children come from inflating
 * R.layout.layout_error into it. The constructor adds nothing, so fill must be called, and it
 * returns the same view for chaining.
 */
package com.alibaba.wireless.workbench.v2.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.R

class ErrorView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {
    fun fill(inflater: LayoutInflater = LayoutInflater.from(context)): ErrorView {
        if (InstrumentAPI.support(surgeonFlag, "1")) {
            return surgeonFlag!!.`surgeon$dispatch`("1", arrayOf(this, inflater)) as ErrorView
        }

        // Passing this as root attaches the inflated content here, and calling fill again adds a
        // second copy.
        inflater.inflate(R.layout.layout_error, this)
        this.orientation = VERTICAL
        this.gravity = Gravity.CENTER
        return this
    }

    companion object {
        @JvmStatic
        private var surgeonFlag: ISurgeon? = null
    }
}
