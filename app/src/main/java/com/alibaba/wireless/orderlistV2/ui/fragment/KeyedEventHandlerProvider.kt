/*
 * Holds a key and an event handler as a function; each invoke returns a new Pair of those same two
 * values.
 */
package com.alibaba.wireless.orderlistV2.ui.fragment

import com.taobao.android.pelrito.DXAbsEventHandler
import com.taobao.android.pelrito.IDXEventHandler

class KeyedEventHandlerProvider(val key: Long, val value: DXAbsEventHandler) : () -> Pair<Long, IDXEventHandler> {
    override fun invoke(): Pair<Long, IDXEventHandler> {
        return Pair(key, value)
    }

}
