/*
 * Resets the floating view offset when invoked, or does nothing without a manager.
 */
package com.alibaba.wireless.newsearch.result.view.fragment

internal class ResetFloatingOffsetAction(private val fragment: ChildFragment) : Function0<Unit> {
    override fun invoke() {
        fragment.floatingViewManager?.resetOffset();
    }
}
