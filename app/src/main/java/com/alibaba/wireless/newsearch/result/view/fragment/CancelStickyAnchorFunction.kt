/*
 * Adapts the layout's cancelPendingStickyAnchor to a no-argument callback, so a pending sticky
 * anchor can be cancelled.
 */
package com.alibaba.wireless.newsearch.result.view.fragment

import com.alibaba.wireless.newsearch.result.view.HeaderSpaceLayout

internal class CancelStickyAnchorFunction(private val receiver: HeaderSpaceLayout) : Function0<Unit> {
    override fun invoke() {
        receiver.cancelPendingStickyAnchor()
    }
}
