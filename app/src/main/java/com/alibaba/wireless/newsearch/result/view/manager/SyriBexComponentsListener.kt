package com.alibaba.wireless.newsearch.result.view.manager

import com.alibaba.wireless.cyber.v2.model.Component

/**
 * Dynamic card listener of SyriBexManager —
 * routes dynamic card components to recommend controller.
 */
val SyriBexManager.SyriBexComponentsListener: ((List<Component>) -> Unit)
    get() = { components ->
        recommendController?.onSyriBexComponents(components)
    }
