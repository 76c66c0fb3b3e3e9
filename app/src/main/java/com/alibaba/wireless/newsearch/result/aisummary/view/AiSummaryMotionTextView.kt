/*
 * Text view that can blur its text: setting blurRadiusPx puts a BlurMaskFilter on the paint and
 * switches the layer type. Both the getter and the setter first check a patch dispatcher and defer
 * to it when it supports their key.
 */
package com.alibaba.wireless.newsearch.result.aisummary.view

import android.content.Context
import android.graphics.BlurMaskFilter
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI

class AiSummaryMotionTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle,
) : AppCompatTextView(context, attrs, defStyleAttr) {
    internal var blurRadiusPx: Float = 0f
        get() {
            val surgeon = AiSummaryMotionTextView.`$surgeonFlag`;
            if (InstrumentAPI.support(surgeon, "1")) {
                return surgeon!!.`surgeon$dispatch`("1", arrayOf(this)) as Float;
            }
            return field
        }
        set(v) {
            val surgeon = AiSummaryMotionTextView.`$surgeonFlag`;
            if (InstrumentAPI.support(surgeon, "2")) {
                // When the dispatcher handles the set, clamping, layer changes and redraw are all
                // skipped.
                surgeon!!.`surgeon$dispatch`("2", arrayOf(this, v));
                return
            }
            var value = v
            // Negative radii are clamped to zero, so -3f clears the blur.
            if (value < 0f) {
                value = 0f
            }
            // An unchanged value returns early, so no filter is rebuilt and no redraw is
            // requested.
            if (field == value) {
                return
            }
            field = value
            // Above 0.01 the view uses a software layer with the blur filter; at or below it, for
            // example 0.005f, the filter is removed and the layer reset.
            if (field > 0.01f) {
                setLayerType(LAYER_TYPE_SOFTWARE, null)
                paint.maskFilter = BlurMaskFilter(field, BlurMaskFilter.Blur.NORMAL)
            } else {
                paint.maskFilter = null
                setLayerType(LAYER_TYPE_NONE, null)
            }
            invalidate()
        }

    companion object {
        // Patch dispatcher, assigned externally
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }
}
