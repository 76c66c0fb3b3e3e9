/*
 * Adapts an untyped receiver into a callback that forwards each LayoutResponse to
 * LayoutSyncManager.remoteSyncSuccessFunc; a non-manager receiver throws.
 */
package com.taobao.unit.center.sync

import com.taobao.unit.center.sync.model.LayoutResponse

internal class LayoutSyncRemoteSuccessRef(private val boundReceiver: Any?) : Function1<LayoutResponse, Unit> {

    override fun invoke(p1: LayoutResponse) {
        (boundReceiver as LayoutSyncManager).remoteSyncSuccessFunc(p1)
    }
}
