/*
 * Computes a descendant's visual bounds in root's coordinates. offsetDescendantRectToMyCoords maps
 * the layout position, and the loop then adds the translation of each view from target up to, but
 * not including, root. The summed translation is rounded once at the end.
 */
package com.alibaba.wireless.newsearch.result.aisummary.view

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import kotlin.math.roundToInt

internal fun getBoundsInRoot(root: ViewGroup, target: View, outBounds: Rect) {
    outBounds.set(0, 0, target.width, target.height)
    root.offsetDescendantRectToMyCoords(target, outBounds)

    // The offset above ignores view translations, so add them up along the parent chain.
    var currentTransitionX = 0f
    var currentTransitionY = 0f
    var ancestor: View = target
    while (ancestor !== root) {
        currentTransitionX += ancestor.translationX
        currentTransitionY += ancestor.translationY
        // If the parent chain ends without reaching root, the call fails here instead of returning
        // partial bounds.
        ancestor = (ancestor.parent as? View)
            ?: throw IllegalArgumentException("target must be a descendant of root")
    }

    outBounds.offset(
        currentTransitionX.roundToInt(),
        currentTransitionY.roundToInt(),
    )
}
