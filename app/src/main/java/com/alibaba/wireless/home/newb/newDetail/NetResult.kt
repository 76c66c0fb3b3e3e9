/*
 * Wraps the component list from each of four load kinds in one sealed type, so a receiver can
 * branch on the subclass. Each result starts with its mutable consumed flag set to false.
 */
package com.alibaba.wireless.home.newb.newDetail

import com.alibaba.wireless.cyber.v2.model.Component

// consumed marks whether this result has already been handled
sealed class NetResult(var consumed: Boolean = false) {
    data class RefreshResult(
            val data: List<Component>
    ) : NetResult()

    data class LoadMoreResult(
            val data: List<Component>
    ) : NetResult()

    data class LoadBottomClickOfferResult(
            val data: List<Component>
    ) : NetResult()

    data class AsyncComponentResult(
            val data: List<Component>
    ) : NetResult()
}
