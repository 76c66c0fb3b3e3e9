/*
 * Turns a rendered markdown Spanned into a plan of reveal units for a typewriter effect.
 * splitSegments copies the text and records where link markers start. It then takes ordered ranges
 * from splitTypewriterRanges and tags each range with the link index of a marker that starts at
 * that range's first character.
 */
package com.alibaba.wireless.newsearch.result.aisummary.view

import android.text.SpannableString
import android.text.Spanned

internal object AiSummaryTextSplitter {

    fun splitSegments(markdown: Spanned): AiSummaryMarkdownPresentationPlan {
        val spannable = SpannableString(markdown)
        // Keyed by span start, so if two markers share a start the later one wins. A marker that
        // starts inside a unit is never attached.
        val linkIndexByStart = spannable.getSpans(0, spannable.length, AiSummaryLinkMarkerSpan::class.java)
            .associate { span -> spannable.getSpanStart(span) to span.linkIndex }
        return AiSummaryMarkdownPresentationPlan(
            markdown = spannable,
            units = splitTypewriterRanges(spannable).map { range ->
                AiSummaryMarkdownPresentationPlan.Unit(
                    range = range,
                    actionPosition = linkIndexByStart[range.first],
                )
            },
        )
    }

    // Atomic reveal spans stay whole; all other text is split per code point.
    private fun splitTypewriterRanges(text: Spanned): List<IntRange> {
        val atomicRanges = text
            .getSpans(0, text.length, AiSummaryAtomicRevealSpan::class.java)
            .mapNotNull { span ->
                val start = text.getSpanStart(span)
                val end = text.getSpanEnd(span)
                if (start < 0 || end <= start) {
                    return@mapNotNull null
                }
                start until end
            }
        val raw = text.toString()
        // A span is used only when the walk lands exactly on its start, so a span that begins
        // inside an earlier unit is split normally.
        val rangeByStart = atomicRanges
            .filter { it.first >= 0 && it.last < raw.length }
            .associateBy { it.first }
        // The ranges are contiguous and cover every char. For "a😀b" with no atomic spans this
        // gives 0..0, 1..2 and 3..3, and empty text gives an empty list.
        return buildList(raw.length) {
            var index = 0
            while (index < raw.length) {
                val atomicRange = rangeByStart[index]
                if (atomicRange != null) {
                    add(atomicRange)
                    index = atomicRange.last + 1
                } else {
                    val nextLength = Character.charCount(raw.codePointAt(index))
                    add(index until (index + nextLength))
                    index += nextLength
                }
            }
        }
    }
}
