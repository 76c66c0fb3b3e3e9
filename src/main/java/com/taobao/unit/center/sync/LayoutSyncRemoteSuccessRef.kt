package com.taobao.unit.center.sync

import com.taobao.unit.center.sync.model.LayoutResponse
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Same forwarding as LayoutSyncCheckSyncRef: a bound reference calling remoteSyncSuccessFunc on
 * the receiver.
 */
internal class LayoutSyncRemoteSuccessRef(boundReceiver: Any?) : FunctionReferenceImpl(
        1,
        boundReceiver,
        LayoutSyncManager::class.java,
        "remoteSyncSuccessFunc",
        "remoteSyncSuccessFunc(Lcom/taobao/unit/center/sync/model/LayoutResponse;)V",
        0
), Function1<LayoutResponse, Unit> {

    /**
     * The receiver must be a LayoutSyncManager; any other bound object throws ClassCastException
     * here.
     */
    override fun invoke(p1: LayoutResponse) {
        (receiver as LayoutSyncManager).remoteSyncSuccessFunc(p1)
    }
}
