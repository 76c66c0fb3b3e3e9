/*
 * Removes itself on the first global layout, then adds the view to the container only if its
 * measured height is positive.
 */
package com.alibaba.wireless.cyber.view

import android.view.View
import android.view.ViewTreeObserver

internal class GlobalLayoutListener(val container: CyberItemContainerView, val view: View) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        container.viewTreeObserver.removeOnGlobalLayoutListener(this)
        if (container.measuredHeight > 0) {
            container.addView(view)
        }
    }
}
