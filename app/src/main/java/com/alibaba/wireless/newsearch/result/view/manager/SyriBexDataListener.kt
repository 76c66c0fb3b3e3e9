package com.alibaba.wireless.newsearch.result.view.manager

import com.alibaba.fastjson.JSONObject

/**
 * Dynamic card listener of SyriBexManager —
 * routes dynamic card data to card manager header.
 */
val SyriBexManager.SyriBexDataListener: ((JSONObject) -> Unit)
    get() = { cardData ->
        headerProvider()?.executeReplaceCard(cardData)
    }
