/*
 * Passes a DetailContext from the page that registers it to one later reader, keyed by page id.
 */
package com.alibaba.wireless.detail_ng.context

object ODContextManager {
    private var sDetailContextMap: MutableMap<Int, DetailContext> =  HashMap<Int, DetailContext>()

    fun registerDetailContext(pageId: Int, detailContext: DetailContext) {
        sDetailContextMap.put(pageId, detailContext)
    }

    /**
     * Removes on read, so a second call with the same id returns null.
     */
    fun getDetailContextOnce(pageId: Int): DetailContext? {
        return sDetailContextMap.remove(pageId)
    }
}
