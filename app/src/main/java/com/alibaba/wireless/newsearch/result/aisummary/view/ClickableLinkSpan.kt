/*
 * A clickable span that passes its stored url to the callback when tapped. It draws the link in a
 * fixed color without an underline.
 */
package com.alibaba.wireless.newsearch.result.aisummary.view

import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

internal class ClickableLinkSpan(
    private val url: String,
    private val onLinkClick: (String) -> Unit,
) : ClickableSpan() {

    override fun onClick(widget: View) {
        onLinkClick(url)
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.color = Color.parseColor("#3066A7")
        ds.isUnderlineText = false
    }
}
