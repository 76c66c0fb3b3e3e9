package com.alibaba.wireless.search.minSearch

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

/**
 * Finds the activity of a given class along a context's wrapper chain (a view's context may be a
 * ContextWrapper around it); null when the chain holds none.
 */
object ActivityContextFinder {
    fun find(context: Context?, target: Class<out Activity>): Activity? {
        var current = context
        while (current != null) {
            if (target.isInstance(current)) {
                return current as Activity
            }
            current = (current as? ContextWrapper)?.baseContext
        }
        return null
    }
}
