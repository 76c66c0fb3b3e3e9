/*
 * A second no-argument callback that calls dismissTransientPanels on the list view, with the same
 * effect as the first wrapper.
 */
package com.alibaba.wireless.newsearch.result.view.fragment

import com.alibaba.wireless.newsearch.result.view.QuickSearchListView

internal class DismissTransientPanelsSecondFunction(private val receiver: QuickSearchListView) : Function0<Unit> {
    override fun invoke() {
        receiver.dismissTransientPanels()
    }
}
