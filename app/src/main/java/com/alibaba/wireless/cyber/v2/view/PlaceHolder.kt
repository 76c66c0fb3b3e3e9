/*
 * Wraps an optional content view in a frame that fills the width and wraps the height, and keeps
 * an optional component alongside it.
 */
package com.alibaba.wireless.cyber.v2.view

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import com.alibaba.wireless.cyber.v2.model.Component

class PlaceHolder(context: Context, val component: Component? = null, val content: View? = null) :
    FrameLayout(context) {

    init {
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )

        // With no content, the frame stays empty.
        content?.let { addView(it) }
    }
}
