/*
 * Pairs a caller-chosen key with a DXAbsEventHandler, returning both constructor values, typed as
 * IDXEventHandler, on every invoke.
 */
package com.alibaba.wireless.orderlistV2.ui.fragment

import com.taobao.android.dinamicx.DXAbsEventHandler
import com.taobao.android.dinamicx.IDXEventHandler

/** 事件处理器注册（key,value）。 */
internal class KeyedEventHandlerPair(
    private val key: Long,
    private val value: DXAbsEventHandler,
) : () -> Pair<Long, IDXEventHandler> {

    override fun invoke(): Pair<Long, IDXEventHandler> {
        return Pair(key, value)
    }
}
