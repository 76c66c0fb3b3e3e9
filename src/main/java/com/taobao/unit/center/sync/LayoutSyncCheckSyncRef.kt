package com.taobao.unit.center.sync

import com.taobao.unit.center.sync.model.LayoutResponse
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Function reference bound to a LayoutSyncManager that forwards a LayoutResponse to its
 * remoteSyncSuccessFunc.
 */
internal class LayoutSyncCheckSyncRef(boundReceiver: Any?) : FunctionReferenceImpl(
    1,
    boundReceiver,
    LayoutSyncManager::class.java,
    "remoteSyncSuccessFunc",
    "remoteSyncSuccessFunc(Lcom/taobao/unit/center/sync/model/LayoutResponse;)V",
    0
), Function1<LayoutResponse, Unit> {
    override fun invoke(p1: LayoutResponse) {
        (receiver as LayoutSyncManager).remoteSyncSuccessFunc(p1)
    }
}
