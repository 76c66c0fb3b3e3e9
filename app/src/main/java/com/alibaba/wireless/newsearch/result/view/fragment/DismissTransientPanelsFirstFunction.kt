/*
 * Wraps the list view's dismissTransientPanels as a no-argument callback, closing any open
 * transient panels when invoked.
 */
package com.alibaba.wireless.newsearch.result.view.fragment

import com.alibaba.wireless.newsearch.result.view.QuickSearchListView

internal class DismissTransientPanelsFirstFunction(private val receiver: QuickSearchListView) : Function0<Unit> {
    override fun invoke() {
        receiver.dismissTransientPanels()
    }
}
