/*
 * Post-processes rendered Markdown and turns float units into pixel sizes. Truncation drops
 * ExtraDescentSpan spacing that reaches the cut, nr.a_2 spans are replaced by
 * TrailingNewlineHeightSpan, and ExtraDescentSpan gaps are added after b_2 ranges that another
 * range directly follows. It also reads the position query parameter from link destinations and
 * maps each marker style to its geometry.
 */
package com.alibaba.wireless.newsearch.result.aisummary.view

import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import qr.b_2

internal fun Float.toRoundedPx(): Int {
    return b91.a_2.b(this * 3f)
}

internal fun Float.toSpacingPx(): Int {
    // Rounds up, so 1f gives ceil(5.5) = 6.
    return kotlin.math.ceil(this * 5.5f).toInt()
}

internal fun Float.indentPx(offset: Float): Int {
    // Clamped so a large offset never gives a negative indent.
    return maxOf(0, b91.a_2.b(this * 12f - offset))
}

internal fun truncateSpanned(limit: Int, renderedMarkdown: Spanned): Spanned {
    // A limit at or above the text length returns the original object unchanged, and a negative
    // limit yields empty text.
    val safeLimit = limit.coerceIn(0, renderedMarkdown.length)
    if (safeLimit == renderedMarkdown.length) {
        return renderedMarkdown
    }
    val truncated = SpannableString(
        renderedMarkdown.subSequence(0, safeLimit)
    )
    // The copy already holds clipped spans. ExtraDescentSpan instances ending at or past the cut
    // are removed, so only gaps for items that end wholly before the cut remain.
    renderedMarkdown.getSpans(0, safeLimit, ExtraDescentSpan::class.java)
        .forEach { span ->
            val spanEnd = renderedMarkdown.getSpanEnd(span)
            if (spanEnd >= safeLimit) {
                truncated.removeSpan(span)
            }
        }
    return truncated
}

internal fun Spannable.applyLineHeight(lineHeightPx: Int) {
    val spans = getSpans(0, length, nr.a_2::class.java)
    spans.forEach { span ->
        val start = getSpanStart(span)
        val end = getSpanEnd(span)
        removeSpan(span)
        // With lineHeightPx <= 0 or an empty range, the old span is only removed and nothing
        // replaces it.
        if (lineHeightPx > 0 && start >= 0 && end > start) {
            this.setSpan(
                TrailingNewlineHeightSpan(lineHeightPx),
                start,
                end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }
}

internal fun Spannable.applyListItemSpacing(lineGapPx: Int) {
    if (lineGapPx <= 0 || isEmpty()) {
        return
    }
    val spans = getSpans(0, length, b_2::class.java)
        .mapNotNull { span ->
            val start = getSpanStart(span)
            val end = getSpanEnd(span)
            if (start < 0 || end <= start) {
                null
            } else {
                start until end
            }
        }
        .sortedWith(compareBy(IntRange::first))
        .let { ranges ->
            // Keep only items directly followed by another item, once per line end
            val activeEnds = linkedSetOf<Int>()
            // Example: ranges 0..9 and 11..19. The first has lineEnd 10, and the next start above
            // 10 is 11 <= 11, so it is kept. The second has no later start, so it is dropped. A
            // start equal to lineEnd does not count because the check is strictly greater.
            // activeEnds rejects a second range with the same lineEnd.
            ranges.filter { range ->
                val lineEnd = range.last + 1
                val nextLineStart = ranges.asSequence()
                    .map(IntRange::first)
                    .filter { nextStart -> nextStart > lineEnd }
                    .minOrNull()
                nextLineStart != null && nextLineStart <= lineEnd + 1 && activeEnds.add(lineEnd)
            }
        }

    spans.forEach { range ->
        this.setSpan(
            ExtraDescentSpan(lineGapPx),
            range.first,
            range.last + 1,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }
}

/**
 * Example: "a?x=1&position=3" gives 3. Both "position=0" and a parameter not preceded by ? or &
 * give null.
 */
internal fun parsePosition(destination: String): Int? {
    val position = POSITION_REGEX.find(destination)
        ?.groupValues
        ?.getOrNull(1)
        ?.toIntOrNull()
        ?.takeIf { it > 0 }
    return position
}

val POSITION_REGEX = Regex("""(?:[?&])position=([0-9]+)(?:&|$)""")

internal val AiSummaryLinkMarkerStyle.markerMetrics: AiSummaryLinkMarkerGeometry
    get() = when (this) {
        AiSummaryLinkMarkerStyle.SPARKLE -> AiSummaryLinkMarkerGeometry(
            8f,
            8f,
            5f
        )
        AiSummaryLinkMarkerStyle.CURVED_ARROW -> AiSummaryLinkMarkerGeometry(
            12f,
            12f,
            2f
        )
    }

internal fun totalOf(first: Float, second: Float, third: Float): Float {
    return first + second + third
}
