package com.alibaba.wireless.newsearch.result.view.manager

import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.newsearch.result.useraction.model.SyriBexResponse

/**
 * Dynamic card listener of SyriBexManager —
 * routes dynamic card insert events to expo controller.
 */
val SyriBexManager.SyriBexInsertListener: ((String, List<Component>, SyriBexResponse) -> Unit)
    get() = { insertType, components, response ->
        expoController?.onSyriBexInsert(insertType, components, response)
    }
