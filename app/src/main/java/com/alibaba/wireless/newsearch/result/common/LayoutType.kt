/*
 * Groups the layout placement names as string constants, reachable through the interface's
 * companion object.
 */
package com.alibaba.wireless.newsearch.result.common

interface LayoutType {
    companion object{
        const val LAYOUT_BOTTOM = "bottom"
        const val LAYOUT_FLOAT = "float"
        const val LAYOUT_PIN = "pin"
        const val LAYOUT_FOLD = "fold"
        const val LAYOUT_SLOT = "slot"
        const val LAYOUT_TOP = "top"
    }
}
