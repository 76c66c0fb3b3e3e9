/*
 * Adds extra descent and bottom padding to the line where this span ends. A line whose range runs
 * one character past the span end also counts.
 */
package com.alibaba.wireless.newsearch.result.aisummary.view

import android.graphics.Paint
import android.text.Spanned
import android.text.style.LineHeightSpan

class ExtraDescentSpan(
  private val extraPadding: Int
) : LineHeightSpan {
  override fun chooseHeight(
    text: CharSequence,
    start: Int,
    end: Int,
    spanTop: Int,
    v: Int,
    fm: Paint.FontMetricsInt
  ) {
    val spanned = text as? Spanned ?: return
    val spanEnd = spanned.getSpanEnd(this)
    if (spanEnd == end || spanEnd == end - 1) {
      fm.descent += extraPadding
      fm.bottom += extraPadding
    }
  }
}
