/*
 * Two-step contract for showing markdown: renderMarkdown builds a Spanned for a TextView, then
 * setRenderedMarkdown puts that result on it.
 */
package com.alibaba.wireless.newsearch.result.aisummary.view

import android.text.Spanned
import android.widget.TextView

interface AiSummaryMarkdownTextRenderer {
    fun renderMarkdown(textView: TextView, markdown: String): Spanned

    fun setRenderedMarkdown(textView: TextView, rendered: Spanned)
}
