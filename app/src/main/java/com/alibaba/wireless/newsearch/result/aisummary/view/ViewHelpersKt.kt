/*
 * Shared easing curves plus helpers that scale margins by density and bind images through a
 * located ImageService.
 */
package com.alibaba.wireless.newsearch.result.aisummary.view

import android.view.View
import android.view.ViewGroup
import android.view.animation.PathInterpolator
import com.alibaba.wireless.image.ImageService
import com.alibaba.wireless.image.fresco.view.AlibabaImageView
import service.ServiceLocator

// ── Constants ──────────────────────────────────────────────────────────────────

val EASE_OUT_EXPO = PathInterpolator(0.16f, 1.0f, 0.3f, 1.0f)

/**
 * Each curve is a cubic Bezier set by the control points x1, y1, x2, y2.
 */
val EASE_OUT_CUBIC = PathInterpolator(0.33f, 1.0f, 0.68f, 1.0f)

// ── Extension functions ────────────────────────────────────────────────────────

fun View.setHorizontalMargins(
    marginStartPx: Int,
    marginEndPx: Int,
) {
    val density = resources.displayMetrics.density
    // Scales by density and rounds to nearest: 3 at density 1.5 gives 4.5 + 0.5, so 5 px.
    val newStart = (marginStartPx * density + 0.5f).toInt()
    val newEnd = (marginEndPx * density + 0.5f).toInt()
    // The cast throws if the layout params are not margin params.
    val params = layoutParams as ViewGroup.MarginLayoutParams
    if (params.marginStart != newStart || params.marginEnd != newEnd) {
        params.marginStart = newStart
        params.marginEnd = newEnd
        layoutParams = params
    }
}

fun AlibabaImageView.bindImage(url: String) {
    try {
        // If no service is found nothing happens, and any exception is swallowed.
        ServiceLocator.get(ImageService::class.java)?.bindImage(this, url)
    } catch (_: Exception) {
        // ignored
    }
}
