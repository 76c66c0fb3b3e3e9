package com.taobao.unit.center.sync

import com.taobao.unit.center.sync.model.LayoutResponse
import kotlin.jvm.internal.FunctionReferenceImpl

/* 绑定到 LayoutSyncManager.remoteSyncSuccessFunc 的函数引用 */
internal class LayoutSyncRemoteSyncSuccessRef internal constructor(receiver: Any?) :
    FunctionReferenceImpl(
        1, receiver, LayoutSyncManager::class.java, "remoteSyncSuccessFunc",
        "remoteSyncSuccessFunc(Lcom/taobao/unit/center/sync/model/LayoutResponse;)V", 0
    ), (LayoutResponse) -> Unit {
    /**
     * Arity 1 matches the single LayoutResponse parameter. The receiver must be a
     * LayoutSyncManager, or the cast throws on invoke.
     */
    override fun invoke(p0: LayoutResponse) {
        (receiver as LayoutSyncManager).remoteSyncSuccessFunc(p0)
    }
}
