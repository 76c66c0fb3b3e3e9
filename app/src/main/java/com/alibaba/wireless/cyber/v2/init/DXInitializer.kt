package com.alibaba.wireless.cyber.v2.init

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.taobao.android.dinamicx.IDXEventHandler
import com.taobao.android.dinamicx.expression.parser.IDXDataParser
import com.taobao.android.dinamicx.model.DXLongSparseArray
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode
import com.taobao.android.dinamicx.widget.IDXWebImageInterface

/**
 * Holds global PelriTo registries (parsers, widgets, event handlers, web image loader). build()
 * does nothing unless a hot patch supplies an implementation for its dispatch id.
 */
object DXInitializer {


    private var globalParser: DXLongSparseArray<IDXDataParser> = DXLongSparseArray()


    private var globalWidgets: DXLongSparseArray<IDXBuilderWidgetNode> = DXLongSparseArray()


    private var dxWebImageInterface: IDXWebImageInterface? = null


    private var globalEventHandlers: DXLongSparseArray<IDXEventHandler> = DXLongSparseArray()


    fun build() {
        // Without an installed patch this check fails and build() returns having done nothing.
        if (InstrumentAPI.support(surgeonFlag, buildDispatchId)) {
            surgeonFlag!!.`surgeon$dispatch`(
                buildDispatchId,
                arrayOf(this)
            )
        }
    }

    // Hot-patch hook: when a patch is installed, calls are routed through it
    private var surgeonFlag: ISurgeon? = null
    

    /**
     * Dispatch ids are unique only within this object; a patch keys its replacement body by this
     * string.
     */
    private val buildDispatchId = "1"
}
