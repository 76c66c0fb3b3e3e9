/*
 * Renders text with an icon font loaded from app assets, sharing one Typeface across all
 * instances. Each attach loads the font if it is missing and increments a shared count. Each
 * detach clears this view's typeface and decrements the count, and the last detach drops the font
 * so the next attach loads it again.
 */
package com.alibaba.wireless.mediabrowser.page.gallery.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.widget.TextView

@SuppressLint("AppCompatCustomView")
class IconFontTextView : TextView {

    companion object {

        private var sIconFont: Typeface? = null

        private var sReference = 0
    }

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (sIconFont == null) {
            try {
                sIconFont = Typeface.createFromAsset(
                    context.assets,
                    "fonts/taopai_iconfont.ttf"
                )
            } catch (e: Exception) {
                // On failure sIconFont stays null, so the view falls back to the default typeface
                // and the next attach retries the load.
                e.printStackTrace()
            }
        }
        typeface = sIconFont
        sReference++
    }

    override fun onDetachedFromWindow() {
        typeface = null
        sReference--
        if (sReference == 0) {
            sIconFont = null
        }
        super.onDetachedFromWindow()
    }

}
