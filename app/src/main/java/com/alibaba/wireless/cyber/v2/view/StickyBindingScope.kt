package com.alibaba.wireless.cyber.v2.view

/**
 * Tracks whether code is running inside a (possibly nested) sticky binding block.
 */
class StickyBindingScope {
    private var depth: Int = 0

    val isStickyBinding: Boolean
        get() {
            return depth > 0
        }

    /**
     * Counts depth so nested calls keep isStickyBinding true until the outermost block exits;
     * finally restores the depth even if block throws.
     */
    fun <R> runSticky(block: () -> R): R {
        depth++
        try {
            return block()
        } finally {
            depth--
        }
    }
}
