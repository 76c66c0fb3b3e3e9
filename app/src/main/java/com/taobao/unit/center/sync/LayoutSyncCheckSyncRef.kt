/*
 * Wraps an untyped receiver as a callback that casts it to LayoutSyncManager and forwards each
 * LayoutResponse to remoteSyncSuccessFunc.
 */
package com.taobao.unit.center.sync

import com.taobao.unit.center.sync.model.LayoutResponse

internal class LayoutSyncCheckSyncRef(private val boundReceiver: Any?) : Function1<LayoutResponse, Unit> {
    override fun invoke(p1: LayoutResponse) {
        (boundReceiver as LayoutSyncManager).remoteSyncSuccessFunc(p1)
    }
}
