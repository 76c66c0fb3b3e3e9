package com.alibaba.wireless.newsearch.result.view.manager

import com.alibaba.wireless.newsearch.result.useraction.model.SyriBexResponse

/**
 * Dynamic card listener of SyriBexManager —
 * routes dynamic card response to recommend controller.
 */
val SyriBexManager.SyriBexResponseListener: ((SyriBexResponse) -> Unit)
    get() = { response ->
        recommendController?.onSyriBexResponse(response)
    }
