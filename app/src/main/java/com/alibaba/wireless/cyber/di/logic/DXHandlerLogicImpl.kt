package com.alibaba.wireless.cyber.di.logic

import com.taobao.android.dinamicx.DXAbsEventHandler
import com.taobao.android.dinamicx.DXRuntimeContext
import com.taobao.android.dinamicx.expression.event.DXEvent

/**
 * Adapts a PelriTo event handler to ILogic, so one class serves both as a handler and as a logic
 * unit.
 */
abstract class DXHandlerLogicImpl : DXAbsEventHandler(), ILogic<DXRuntimeContext, Array<Any?>, Any, DXEvent> {
    /**
     * Final so subclasses put their work in execute; the event becomes the extra argument and the
     * result is discarded.
     */
    final override fun handleEvent(dxEvent: DXEvent?, args: Array<Any?>?, dxRuntimeContext: DXRuntimeContext?) {
        execute(dxRuntimeContext, args, dxEvent)
    }
}
