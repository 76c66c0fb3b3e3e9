/*
 * Wraps a stored receiver as a LayoutResponse callback that passes each response to the manager's
 * success handler.
 */
package com.taobao.unit.center.sync

import com.taobao.unit.center.sync.model.LayoutResponse

/* 绑定到 LayoutSyncManager.remoteSyncSuccessFunc 的函数引用 */
internal class LayoutSyncRemoteSyncSuccessRef(private val receiver: Any?) : (LayoutResponse) -> Unit {
    /**
     * The receiver is cast on every call, so a null or wrong-typed receiver fails here rather than
     * at construction.
     */
    override fun invoke(p0: LayoutResponse) {
        (receiver as LayoutSyncManager).remoteSyncSuccessFunc(p0)
    }
}
