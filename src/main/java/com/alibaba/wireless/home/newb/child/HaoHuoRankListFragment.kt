package com.alibaba.wireless.home.newb.child

import android.view.View
import android.view.ViewGroup

/**
 * Does nothing when the parent is null or not a ViewGroup, so calling it on a detached view is
 * harmless.
 */
fun View.removeFromParents() {
    (this.parent as? ViewGroup)?.removeView(this@removeFromParents)
}
