/*
 * String extensions that copy the text into a SpannableString and apply color, style or
 * relative-size spans over chosen ranges.
 */
package com.alibaba.wireless.anchor.createlive.support

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan

import androidx.annotation.ColorInt

/**
 * 加色 加粗
 */
fun String.setSpanOfBoldAndColor(
    start: Int, end: Int, @ColorInt color: Int, style: Int
): CharSequence {
    // Both ends must lie within 0..length, or the exception reports length, start and end
    // together.
    if (start < 0 || start > length || end < 0 || end > length) {
        throw IllegalArgumentException("illegalArguments! source.length:$length,start:$start,end:$end")
    }
    val spannableString = SpannableString(this)
    val colorSpan = ForegroundColorSpan(color)
    val boldSpan = StyleSpan(style)
    spannableString.setSpan(colorSpan, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
    spannableString.setSpan(boldSpan, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
    return spannableString
}


/**
 * 转化起始价格
 */
fun String.setYuanPriceStyle(): CharSequence {
    val unit = "¥"
    // Example: "12.50" becomes "¥12.50"; the symbol at index 0 is drawn at half size, and ".50"
    // from index 3 to 6 at 0.8 size.
    val temp = StringBuilder().append(unit).append(this)

    val spannableString = SpannableString(temp.toString())

    val yuanSpan = RelativeSizeSpan(0.5f)
    spannableString.setSpan(yuanSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

    val dotSmallSpan = RelativeSizeSpan(0.8f)
    // Checking the receiver matches checking temp, since the prefixed symbol holds no dot.
    if (contains(".")) {
        spannableString.setSpan(dotSmallSpan, temp.lastIndexOf("."), temp.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
    }

    return spannableString
}

/**
 * 设置粗体, false is normal
 */
fun String.setBoldOrNormal(bold: Boolean = true): CharSequence {
    val spannableString = SpannableString(this)
    // The chosen style always spans the whole text, from 0 to length.
    val boldSpan = if (bold) StyleSpan(Typeface.BOLD) else StyleSpan(Typeface.NORMAL)
    spannableString.setSpan(boldSpan, 0, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
    return spannableString
}
