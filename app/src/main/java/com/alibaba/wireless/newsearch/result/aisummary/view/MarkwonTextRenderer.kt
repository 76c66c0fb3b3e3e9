/*
 * Turns markdown into spans for a TextView with a Markwon instance whose link plugin forwards link
 * taps to linkListener. renderMarkdown parses the text, then adds list-item and line-height
 * spacing based on the view's density and line spacing extra. setRenderedMarkdown applies already
 * rendered spans through the same Markwon instance, so it is meant to receive renderMarkdown's
 * result.
 */
package com.alibaba.wireless.newsearch.result.aisummary.view

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.widget.TextView
import com.alibaba.wireless.markwon.Markwon
import text.StyleKey

internal class MarkwonTextRenderer(
    context: Context,
    linkListener: (String) -> Unit,
) : AiSummaryMarkdownTextRenderer {
    /**
     * Built once per renderer and shared by both methods, so the link plugin used at parse time is
     * also the one in effect when the spans are applied.
     */
    private val markwon: Markwon = Markwon
        .builder(context)
        .usePlugin(AiSummaryLinkRenderer(context, linkListener))
        .setBulletWidth(context.resources.displayMetrics.density.toRoundedPx())
        .setLinkedLined(false)
        .build()

    companion object {
        val linkMarkerStyleKey = StyleKey.of("ai-summary-link-marker-style")
    }

    override fun renderMarkdown(textView: TextView, markdown: String): Spanned {
        val spanned = markwon.toMarkdown(markdown)
        // Markwon's output is wrapped in a SpannableString only when it is not already Spannable,
        // because the spacing steps below must add spans to it.
        val spannable = if (spanned is Spannable) spanned else SpannableString(spanned)
        // Adjust list item and line spacing to the view's density and line spacing
        val indentPx = textView.resources.displayMetrics.density.indentPx(textView.lineSpacingExtra)
        spannable.applyListItemSpacing(indentPx)
        spannable.applyLineHeight(indentPx)
        return spannable
    }

    override fun setRenderedMarkdown(textView: TextView, markdown: Spanned) {
        markwon.setParsedMarkdown(textView, markdown)
    }
}
