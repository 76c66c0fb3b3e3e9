package com.taobao.message.chat.component.messageflow.view.extend.unitcenter.data

import com.taobao.android.dinamicx.DXRuntimeContext
import com.taobao.android.dinamicx.expression.event.DXEvent

/**
 * Bundles a DinamicX event with its argument array and runtime context so they travel as one
 * value.
 */
class DXEventData(
    val event: DXEvent,
    val args: Array<Any>,
    val runtimeContext: DXRuntimeContext
)
